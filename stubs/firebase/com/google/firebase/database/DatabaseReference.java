/*
 * Stand-in for Firebase's DatabaseReference: a path into the in-memory FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** Stores the value and tells the listeners at this path. */
    public void setValue(Object value) {
        List<ValueEventListener> targets;
        synchronized (database) {
            database.values.put(path, value);
            targets = new ArrayList<>(database.listeners.getOrDefault(path, Collections.<ValueEventListener>emptyList()));
        }
        for (ValueEventListener listener : targets) {
            listener.onDataChange(snapshot(value));
        }
    }

    /** Tells the listener the value now, then again on every change at this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object value;
        synchronized (database) {
            database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
            value = database.values.get(path);
        }
        listener.onDataChange(snapshot(value));
        return listener;
    }

    private DataSnapshot snapshot(Object value) {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value);
    }
}
