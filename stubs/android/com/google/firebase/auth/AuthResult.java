// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here serves:
// only the members this app calls. The result of a sign-in: the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
