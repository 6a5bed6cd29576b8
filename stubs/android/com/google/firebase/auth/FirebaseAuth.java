// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here serves:
// only the members this app calls. Signs the app's user in with a Google id token: the user is the one the token names (its
// "sub", "email" and "name" claims); kept until signOut, for as long as the app runs.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.");
            // Only the payload is decoded; signature, issuer and expiry go unchecked, where the
            // library has the server verify the token.
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            currentUser = new FirebaseUser("firebase-" + claims.getString("sub"), claims.optString("email", null), claims.optString("name", null));
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The Google id token is not valid", e));
        }
        final FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
