// Stand-in for the Firebase Realtime Database SDK's reference: each call hands on to the real
// legacy client's Firebase reference.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class DatabaseReference {

    private final Firebase ref;

    DatabaseReference(Firebase ref) {
        this.ref = ref;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(ref.child(name));
    }

    public void setValue(Object value) {
        // The SDK returns a Task.
        ref.setValue(value);
    }
}
