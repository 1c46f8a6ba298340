// Stand-in for Cloud Firestore's Transaction (see FirebaseFirestore.runTransaction): reads come from
// the store, writes are held until the function returns.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class Transaction {
    final Map<String, Map<String, Object>> writes = new HashMap<>();

    Transaction() {
    }

    /**
     * No check that reads come before writes, which the real transaction enforces.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.read();
    }

    public Transaction set(DocumentReference documentRef, Map<String, Object> data) {
        writes.put(documentRef.path, new HashMap<>(data));
        return this;
    }

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }
}
