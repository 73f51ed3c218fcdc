// Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth): the result of a sign-in
// or sign-up in the FirebaseAuth stand-in, holding the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
