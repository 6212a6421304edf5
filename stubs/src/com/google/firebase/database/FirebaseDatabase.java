/*
 * Stand-in for the Firebase Realtime Database client: the database is a JSON tree read from the
 * file that the system property "firebase.database.file" names. Only the members the app calls.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase throws on invalid paths; this accepts any.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
