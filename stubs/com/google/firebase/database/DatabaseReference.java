// Stand-in for the Firebase Realtime Database (not served here): a place in the tree of
// FirebaseDatabase. setValue stores an object as its fields (null removes it); a single value
// event answers once, on the main thread, with what is stored there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;
    private final List<String> keys = new ArrayList<>(List.of("/"));

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
    }

    public DatabaseReference child(String name) { return new DatabaseReference(database, path + "/" + name); }

    public void setValue(Object value) {
        JsonObject node = database.tree;
        for (int i = 0; i < keys.size() - 1; i++) {
            if (!(node.get(keys.get(i)) instanceof JsonObject)) node.add(keys.get(i), new JsonObject());
            node = node.getAsJsonObject(keys.get(i));
        }
        JsonElement element = new Gson().toJsonTree(value);
        if (element.isJsonNull()) node.remove(keys.get(keys.size() - 1));
        else node.add(keys.get(keys.size() - 1), element);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.tree;
        for (String key : keys) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
