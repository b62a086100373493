/*
 * Stand-in for Firebase's DatabaseReference: a path into the in-memory FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;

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
        synchronized (database) {
            database.values.put(path, value);
        }
        database.notify(path, database.listenersAt(path));
    }

    /** Tells the listener the value now, then again on every change at this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        }
        database.notify(path, Collections.singletonList(listener));
        return listener;
    }
}
