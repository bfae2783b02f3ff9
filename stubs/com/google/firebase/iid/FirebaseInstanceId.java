// Stand-in for Firebase Instance ID, which is not served here: the push token is a random id made once per
// process (no Firebase backend issues one).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * Random per process, so unlike a real token it changes on every restart.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
