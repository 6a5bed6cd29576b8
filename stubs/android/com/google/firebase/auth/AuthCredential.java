// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here serves:
// only the members this app calls. A credential of an identity provider (here Google's id token).
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
