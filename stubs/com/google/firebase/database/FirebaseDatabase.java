// Stand-in for the Firebase Realtime Database SDK, which no registry here serves: hands on to the
// real legacy client (com.firebase.client) at the app's database root.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class FirebaseDatabase {

    static final String ROOT = "https://app-db.example";

    public static FirebaseDatabase getInstance() {
        // Unlike the SDK, not shared.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(new Firebase(ROOT).child(path));
    }
}
