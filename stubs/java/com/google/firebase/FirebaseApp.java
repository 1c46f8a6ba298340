// Stand-in for Firebase's FirebaseApp: named apps, one per name. As with the real one, initialising
// a name a second time throws IllegalStateException. The names are kept for the life of the
// Application object, which is the process on a device; Robolectric makes a new Application for
// each test in the same JVM, so a new Application starts with no names taken.
package com.google.firebase;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class FirebaseApp {
    private static final Set<String> names = new HashSet<>();
    private static Context namesOwner;

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (names) {
            if (namesOwner != context.getApplicationContext()) {
                namesOwner = context.getApplicationContext();
                names.clear();
            }
            if (!names.add(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            // A new object each time that keeps no name or options, unlike the real app.
            return new FirebaseApp();
        }
    }
}
