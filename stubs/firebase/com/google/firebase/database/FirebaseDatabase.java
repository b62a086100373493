/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served
 * here): values live in memory in this process, by path, and listeners hear each value at their
 * path. Only the members the app's SavePointFB calls are here.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
