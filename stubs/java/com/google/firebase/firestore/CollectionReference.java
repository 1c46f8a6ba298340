// Stand-in for Cloud Firestore's CollectionReference, over the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // Joins without checks, while real Firestore throws IllegalArgumentException for a path
        // that names no document.
        return new DocumentReference(path + "/" + documentPath);
    }

    /** Stores the data as a new document with a generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        // Ids here are 20 hex digits, while real auto-ids mix upper- and lower-case letters and
        // digits.
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        synchronized (FirebaseFirestore.documents) {
            FirebaseFirestore.documents.put(document.path, new HashMap<>(data));
        }
        return Tasks.forResult(document);
    }

    /** Reads every document directly in this collection. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (FirebaseFirestore.documents) {
            for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.documents.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) {
                    found.add(new DocumentSnapshot(new HashMap<>(entry.getValue())));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
