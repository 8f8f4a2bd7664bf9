// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId). Plain: the token is
// made once (a random UUID without dashes) and kept for the life of the JVM.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The instance's token. */
    public String getToken() {
        return token;
    }
}
