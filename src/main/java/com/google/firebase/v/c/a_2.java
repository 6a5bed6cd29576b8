/*
 * Subclass of j_2 whose constructor passes the given token straight to the superclass.
 */
package com.google.firebase.v.c;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.j_2;

@KeepForSdk
public class a_2 extends j_2 {
    @KeepForSdk
    public a_2(String token) {
        super(token);
    }
}
