package com.google.firebase.iid;

/**
 * Stand-in for the Firebase Cloud Messaging client: this app instance's push token, as the host
 * last delivered it to FirebaseInstanceIdService.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Null until a token Intent arrives; unlike Firebase, this stub never requests one.
     */
    public String getToken() {
        return token;
    }
}
