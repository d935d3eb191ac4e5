// Stand-in for the Firebase Realtime Database (not served here): one tree of JSON values kept
// in the process, reached by '/'-separated paths.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    // The root of the tree is its one member "/".
    final JsonObject tree = new JsonObject();

    public static FirebaseDatabase getInstance() { return instance; }

    public DatabaseReference getReference(String path) { return new DatabaseReference(this, path); }
}
