// Stand-in for Firebase's FirebaseOptions: the builder takes the project settings and drops them,
// since the stand-in services (storage from a local folder, Firestore in memory) need none.
package com.google.firebase;

public final class FirebaseOptions {
    private FirebaseOptions() {
    }

    public static final class Builder {
        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            return this;
        }

        public Builder setProjectId(String projectId) {
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            return this;
        }

        /**
         * Builds with no application id set, where the real build throws.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions();
        }
    }
}
