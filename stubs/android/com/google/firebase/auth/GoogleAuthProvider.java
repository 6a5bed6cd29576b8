// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here serves:
// only the members this app calls. Makes a credential of a Google sign-in.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    /**
     * accessToken is dropped; the library's credential keeps both.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
