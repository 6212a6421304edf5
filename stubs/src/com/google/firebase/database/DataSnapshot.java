/*
 * Stand-in for the Firebase Realtime Database client: the data at one path of the JSON tree.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
    }

    /**
     * The children in key order; none for a leaf or a path with no data.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (String child : keys(object))
                children.add(new DataSnapshot(child, object.opt(child)));
        }
        return children;
    }

    /**
     * A HashMap of the values for an object, the string, number or boolean for a leaf, null for
     * no data.
     */
    public Object getValue() {
        if (!(node instanceof JSONObject))
            return node;
        HashMap<String, Object> map = new HashMap<>();
        for (DataSnapshot child : getChildren())
            map.put(child.key, child.getValue());
        return map;
    }

    /**
     * Sorts keys as plain strings, so "10" comes before "2"; Firebase puts keys that parse as
     * 32-bit integers first, in numeric order.
     */
    private static TreeSet<String> keys(JSONObject object) {
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); )
            keys.add(it.next());
        return keys;
    }
}
