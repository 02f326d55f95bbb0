// Stand-in for Firebase ML Kit's exception; ML Kit's hosted custom models can't run here.
package com.google.firebase.ml.common;

public class FirebaseMLException extends Exception {

    public FirebaseMLException(String message) {
        super(message);
    }
}
