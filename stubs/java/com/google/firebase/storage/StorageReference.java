// Stand-in for Firebase Storage's StorageReference: a path in the bucket folder named by the system
// property firebase.storage.dir. getBytes reads <folder>/<path> when called and hands back a
// finished Task (see Task for when listeners run): success with the file's bytes, or failure with
// an IOException when the property is unset, the file is missing or unreadable, or it is larger
// than maxDownloadSizeBytes.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The path below this one; leading and trailing slashes of the child are dropped. */
    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            String bucket = System.getProperty("firebase.storage.dir");
            if (bucket == null) {
                throw new IOException("firebase.storage.dir is not set");
            }
            File file = new File(bucket, path);
            if (!file.isFile()) {
                throw new IOException("Object does not exist at location: " + path);
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("Object " + path + " is larger than " + maxDownloadSizeBytes + " bytes");
            }
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            // Every failure is an IOException here; the real SDK fails with a StorageException.
            return Tasks.forException(e);
        }
    }
}
