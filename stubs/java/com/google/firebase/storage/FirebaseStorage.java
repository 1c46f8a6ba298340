// Stand-in for Firebase Storage (firebase-storage): the bucket is a local folder named by the
// system property firebase.storage.dir (the pom points it at stubs/bucket). See StorageReference.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {
    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
