package com.google.firebase.w;

import android.content.Context;

import com.google.firebase.components.q;

public class h_2 {

  /** Interface used to compute a string value from the given input. */
  public interface a_2<T> {
    String a(T input);
  }

  public static com.google.firebase.components.d_2<?> a(String name, String version) {
    return com.google.firebase.components.d_2.g(f_2.a(name, version), f_2.class);
  }

  /**
   * The second value is computed from the Context each time the container builds this component.
   */
  public static com.google.firebase.components.d_2<?> b(
      String name, a_2<Context> resolver) {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.h(f_2.class);
    // Without this dependency there would be no Context for access$4200 to read from the
    // container.
    builder.b(q.i(Context.class));
    builder.f(g_2.b(name, resolver));
    return builder.d();
  }

  /** Builds the entry from the value that the resolver derives from the container's Context. */
  static f_2 access$4200(String name, a_2 resolver, com.google.firebase.components.e_2 container) {
    return f_2.a(name, resolver.a((Context) container.get(Context.class)));
  }
}
