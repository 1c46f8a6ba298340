// Stand-in for Cloud Firestore's DocumentReference, over the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        // Joins without checks, while real Firestore throws IllegalArgumentException for a path
        // that names no collection.
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(read());
    }

    /** Replaces the document with the data. */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (FirebaseFirestore.documents) {
            FirebaseFirestore.documents.put(path, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    DocumentSnapshot read() {
        synchronized (FirebaseFirestore.documents) {
            Map<String, Object> data = FirebaseFirestore.documents.get(path);
            return new DocumentSnapshot(data == null ? null : new HashMap<>(data));
        }
    }
}
