// Stand-in for Cloud Firestore's FirebaseFirestoreException: the checked exception a transaction
// function may throw. The in-memory stand-in itself never throws it.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
