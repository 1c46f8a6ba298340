// Stand-in for Cloud Firestore (firebase-firestore, not on Maven Central): the documents live in
// memory, shared by every instance and kept for the life of the process (tests can read them back
// through the same API). Each call does its work at once and hands back a finished Task (see Task
// for when listeners run). Documents are flat maps of field values, stored as copies.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    /** Every document, by its full path ("collection/id/collection/id..."). */
    static final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    /**
     * The app is ignored, so every app sees the same documents, unlike the real SDK's store per
     * app.
     */
    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /**
     * Runs the function once, with the store locked: its reads see the stored documents and its
     * writes are applied when it returns. If it throws, nothing is written and the task fails.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        synchronized (documents) {
            Transaction transaction = new Transaction();
            try {
                TResult result = updateFunction.apply(transaction);
                documents.putAll(transaction.writes);
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }
}
