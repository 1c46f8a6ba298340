// Part of the RxGallery stand-in: an activity with no content of its own that starts one camera or
// picker request for a result and hands the answer to the waiting Maybe: the result Intent on
// RESULT_OK, empty on any other result, an error when no app handles the request. The manifest
// declares it.
package com.marchinram.rxgallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class RxGalleryActivity extends Activity {
    private static final String EXTRA_REQUEST = "request";
    private static final String EXTRA_KEY = "key";
    private static final Map<Integer, MaybeEmitter<Intent>> waiting = new HashMap<>();
    private static int lastKey;

    /** Starts this activity for the request when subscribed; disposing stops the wait. */
    static Maybe<Intent> result(Activity activity, Intent request) {
        return Maybe.create(emitter -> {
            int key;
            synchronized (waiting) {
                key = ++lastKey;
                waiting.put(key, emitter);
            }
            emitter.setCancellable(() -> take(key));
            activity.startActivity(new Intent(activity, RxGalleryActivity.class).putExtra(EXTRA_REQUEST, request).putExtra(EXTRA_KEY, key));
        });
    }

    private static MaybeEmitter<Intent> take(int key) {
        synchronized (waiting) {
            return waiting.remove(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(getIntent().getParcelableExtra(EXTRA_REQUEST), 1);
            } catch (ActivityNotFoundException e) {
                MaybeEmitter<Intent> emitter = take(getIntent().getIntExtra(EXTRA_KEY, 0));
                if (emitter != null) {
                    emitter.onError(e);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MaybeEmitter<Intent> emitter = take(getIntent().getIntExtra(EXTRA_KEY, 0));
        if (emitter != null) {
            if (resultCode == RESULT_OK) {
                emitter.onSuccess(data != null ? data : new Intent());
            } else {
                emitter.onComplete();
            }
        }
        finish();
    }
}
