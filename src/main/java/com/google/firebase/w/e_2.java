/*
 * Returns a value's string form, or null when its class cannot be loaded at runtime.
 */
package com.google.firebase.w;

public final class e_2 {
  public static String a() {
    try {
        return f.b_2.e.toString();
    } catch (NoClassDefFoundError unused) {
      return null;
    }
  }
}
