/*
 * Counts daily uses of each wallpaper in Firestore. An increment adds 1 to one of 10 shard
 * documents under daily/<wallpaper>/daily. A read fetches the "total" field of
 * daily_totals/<wallpaper>, a document this class never writes. Totals read from the server are
 * kept in CachedPref for its 11-hour window. ReviewSubmitter.initialize must run first, since
 * every call takes its Firestore instance.
 */
package com.cylatra.tools.remote.daily;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;
import com.cylatra.tools.review.ReviewSubmitter;

import java.util.HashMap;
import java.util.Map;

public class DailyCounter
{
    public static void incrementDailyTotal(String wallpaper)
    {
        DocumentReference counterRef = ReviewSubmitter.getFirestore().collection("daily").document(wallpaper);
        incrementShard(counterRef, 10);
    }

    public static void fetchDailyTotal(String wallpaper, ValueCallback callback)
    {
        fetchDailyTotalCached(wallpaper, callback, false);
    }

    public static void fetchDailyTotalCached(String wallpaper, ValueCallback callback, boolean ignoreCache)
    {
        // An expired window or ignoreCache clears the totals of all wallpapers, not just this one,
        // and starts a new 11-hour window.
        if (!CachedPref.isCacheValid() || ignoreCache)
        {
            CachedPref.resetCache();
            loadTotalFromServer(wallpaper, callback);
        }
        else
        {
            if (CachedPref.isBackgroundCached(wallpaper))
            {
                callback.valueReady(CachedPref.getCachedTotal(wallpaper));
            }
            else
            {
                loadTotalFromServer(wallpaper, callback);
            }
        }
    }

    /**
     * The callback runs only when the read succeeds and the document exists; otherwise it is never
     * called and nothing is cached.
     */
    private static void loadTotalFromServer(String wallpaper, ValueCallback callback)
    {
        DocumentReference ref = ReviewSubmitter.getFirestore().collection("daily_totals").document(wallpaper);
        ref.get().addOnCompleteListener(data -> onTotalLoaded(callback, wallpaper, data));
    }

    private static void onTotalLoaded(ValueCallback callback, String wallpaper, Task<DocumentSnapshot> documentSnapshotTask)
    {
        if (documentSnapshotTask.isSuccessful())
        {
            DocumentSnapshot document = documentSnapshotTask.getResult();
            if (document != null && document.exists())
            {
                // Firestore numbers are read as Double. A missing field counts as 0, and intValue
                // truncates, so 12.7 becomes 12.
                Double total = document.getDouble("total");
                if (total == null)
                    total = 0.0;

                callback.valueReady(total.intValue());
                CachedPref.setCachedTotal(wallpaper, total.intValue());
            }
        }
    }

    private static Task<Void> incrementShard(DocumentReference counterRef, int numShards)
    {
        // A random shard spreads concurrent increments over several documents
        int shardId = (int) Math.floor((Math.random() * numShards));
        DocumentReference shardRef = counterRef.collection("daily").document(String.valueOf(shardId));

        // Firestore may run the transaction function more than once when the shard changes at the
        // same time.
        return ReviewSubmitter.getFirestore().runTransaction(transaction -> DailyCounter.incrementShardInTransaction(shardRef, transaction));
    }

    private static Void incrementShardInTransaction(DocumentReference shardRef, Transaction transaction) throws FirebaseFirestoreException
    {
        DocumentSnapshot shard = transaction.get(shardRef);
        Double newCount = shard.getDouble("count") + 1;
        Map<String, Object> data = new HashMap<>();
        data.put("count", newCount);
        // set replaces the whole shard document, leaving only the count field.
        transaction.set(shardRef, data);

        // Transaction.Function needs a return value, and null is the only Void value.
        return null;
    }

    public interface ValueCallback
    {
        void valueReady(int total);
    }
}
