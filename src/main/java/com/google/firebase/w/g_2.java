/*
 * Component factory that stores a name and a resolver. When asked for an instance, it hands both,
 * plus the container, to h_2, which applies the resolver to the container's Context.
 */
package com.google.firebase.w;

final class g_2 implements com.google.firebase.components.h_2 {
  private final String a;
  private final h_2.a_2 b;

  private g_2(String name, h_2.a_2 resolver) {
    this.a = name;
    this.b = resolver;
  }

  public static com.google.firebase.components.h_2 b(
      String name, h_2.a_2 resolver) {
    return new g_2(name, resolver);
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return h_2.access$4200(a, b, container);
  }
}
