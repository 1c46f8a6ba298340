// Stand-in for marchinram's RxGallery (published on JitPack, not Maven Central), on RxJava 2.
// photoCapture and gallery start the camera or the content picker through RxGalleryActivity (which
// the manifest declares) when subscribed, and return a Maybe: it emits the picked Uri(s), completes
// empty when the user cancels or picks nothing, and fails when no app can handle the request.
package com.marchinram.rxgallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;

public final class RxGallery {
    public enum MimeType {
        IMAGE("image/*");

        private final String type;

        MimeType(String type) {
            this.type = type;
        }
    }

    private RxGallery() {
    }

    /**
     * Asks the camera to save a photo to a new media-store entry and emits that entry's Uri; the
     * entry is deleted again when the user cancels.
     */
    public static Maybe<Uri> photoCapture(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        return Maybe.defer(() -> {
            Uri output = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
            return RxGalleryActivity.result(activity, intent)
                    .map(data -> output)
                    .doOnComplete(() -> resolver.delete(output, null, null));
        });
    }

    /** Lets the user pick one item (or several, with multiSelectEnabled) of the given types. */
    public static Maybe<List<Uri>> gallery(Activity activity, boolean multiSelectEnabled, MimeType... mimeTypes) {
        String[] types = new String[mimeTypes.length];
        for (int i = 0; i < mimeTypes.length; i++) {
            types[i] = mimeTypes[i].type;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelectEnabled);
        return RxGalleryActivity.result(activity, intent)
                .map(RxGallery::pickedUris)
                .filter(uris -> !uris.isEmpty());
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
