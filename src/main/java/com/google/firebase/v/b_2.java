/*
 * Wraps one string so that two instances are equal exactly when their strings are equal, with
 * both-null counting as equal. hashCode follows the same string, and toString labels it "token".
 */
package com.google.firebase.v;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

@KeepForSdk
public class b_2 {
    private String a;

    @KeepForSdk
    public b_2(String str) {
        this.a = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof b_2)) {
            return false;
        }
        return Objects.equal(this.a, ((b_2) obj).a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.a);
    }

    @Override
    public String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", this.a);
        return helper.toString();
    }
}
