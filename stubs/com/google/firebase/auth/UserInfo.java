// Stand-in for Firebase Authentication's UserInfo (com.google.firebase.auth): what one sign-in provider
// knows of an account in the FirebaseAuth stand-in's in-process account book.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    String getEmail();

    boolean isEmailVerified();
}
