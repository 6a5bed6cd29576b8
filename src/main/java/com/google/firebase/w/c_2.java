/*
 * Builds a string from a fixed part, formed once from the injected f_2 set. When d_2's current b()
 * set is non-empty, each call appends a space and that set's summary. b() registers an i_2
 * component that depends on the f_2 set.
 */
package com.google.firebase.w;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {

  private final String a;

  private final d_2 b;

  c_2(Set<f_2> injectedInfo, d_2 heartBeatController) {
    this.a = d(injectedInfo);
    this.b = heartBeatController;
  }

  public static com.google.firebase.components.d_2<i_2> b() {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(i_2.class);
    builder.b(q.k(f_2.class));
    builder.f(b_2.b());
    return builder.d();
  }

  static i_2 access$4200(com.google.firebase.components.e_2 container) {
    return new c_2(container.c(f_2.class), d_2.a());
  }

  /** Joins the entries as "b/c" pairs separated by single spaces. */
  private static String d(Set<f_2> infos) {
    StringBuilder heartBeatSummary = new StringBuilder();
    for (Iterator<f_2> iter = infos.iterator(); iter.hasNext(); ) {
      f_2 info = iter.next();
      heartBeatSummary.append(info.b());
      heartBeatSummary.append('/');
      heartBeatSummary.append(info.c());
      if (iter.hasNext()) {
        heartBeatSummary.append(' ');
      }
    }
    return heartBeatSummary.toString();
  }

  @Override
  public String a() {
    // Returning the fixed part alone for an empty set avoids a trailing space.
    if (b.b().isEmpty()) {
        return a;
    }
    return a + " " + d(b.b());
  }
}
