package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push library's FirebaseInstanceId: a random id made on first use and kept for
 * the life of the process. Nothing is registered anywhere.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, unlike the real getToken before registration finishes.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
