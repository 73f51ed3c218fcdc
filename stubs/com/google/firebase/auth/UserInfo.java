// Stand-in for Firebase Authentication's UserInfo (com.google.firebase.auth): one sign-in provider of an
// account in the FirebaseAuth stand-in's in-process account book.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
