/*
 * Stand-in for the Firebase Realtime Database client: a path in the JSON tree of the file that
 * the system property "firebase.database.file" names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Appends with no path check; Firebase throws DatabaseException for a child path holding '.',
     * '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    /**
     * Reads the file once and delivers the snapshot at this path, or why it could not be read,
     * on the main thread.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Object node;
        try {
            String file = System.getProperty("firebase.database.file");
            // Reads on the calling thread; Firebase reads off it.
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError("Cannot read the database: " + e);
            main.post(() -> listener.onCancelled(error));
            return;
        }
        String key = null;
        for (String segment : path.split("/")) {
            if (segment.isEmpty())
                continue;
            key = segment;
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(key, node);
        main.post(() -> listener.onDataChange(snapshot));
    }
}
