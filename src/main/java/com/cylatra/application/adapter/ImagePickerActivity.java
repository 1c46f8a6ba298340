/*
 * takePhoto and pickFromGallery first check the storage permissions. If any is missing, they
 * launch the permission request and stop. Otherwise they subscribe to an RxGallery capture or pick
 * and pass the resulting URI to decodeImage. decodeImage hands the finished bitmap and its source
 * to the subclass through onImageReady. The two subscriptions are held in fields so that onDestroy
 * can dispose any that are still pending.
 */
package com.cylatra.application.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.cylatra.application.model.ImageSource;
import com.cylatra.image.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.tankery.permission.PermissionRequestActivity;

/**
 * Base activity that loads an image from the camera or the gallery, rotates it
 * by its EXIF orientation and scales it to cover the screen.
 */
public abstract class ImagePickerActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Kept only so onDestroy can dispose them; each new takePhoto or pickFromGallery call
     * overwrites the previous reference.
     */
    Disposable cameraRequest;

    Disposable galleryRequest;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops RxJava from delivering a late result, so decodeImage and onImageReady do
        // not run for a destroyed activity.
        if (cameraRequest != null && !cameraRequest.isDisposed()) {
            cameraRequest.dispose();
        }
        if (galleryRequest != null && !galleryRequest.isDisposed()) {
            galleryRequest.dispose();
        }
    }

    private void decodeImage(Uri uri, ImageSource imageSource) {
        Bitmap bitmap = null;
        bitmap = ImageUtils.decodeUri(this, uri);

        Log.d("TAG", "working one");

        ExifInterface ei = null;
        try {
            // Prefers the resolved file path for ExifInterface and falls back to the URI's own
            // path when that path cannot be resolved.
            String path = ImageUtils.getFilePath(this, uri);
            if (path == null) {
                path = uri.getPath();
            }
            ei = new ExifInterface(path);
        } catch (IOException e) {
            Log.d("TAG", "exception generated");
            e.printStackTrace();
        }

        // Any failure reading EXIF leaves ei null, and the decoded bitmap is then delivered as it
        // is, neither rotated nor scaled.
        if (ei == null) {
            onImageReady(getApplicationContext(), bitmap, imageSource);
            return;
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Log.d("EXIF", "Exif: " + orientation);
        Matrix matrix = new Matrix();

        // Only the three rotation values change the matrix; normal, undefined and mirrored
        // orientations leave it as identity, so the bitmap is copied unrotated.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap

        float srcWidth = rotatedBitmap.getWidth();
        float srcHeight = rotatedBitmap.getHeight();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);

        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;

        float widthRatio = ((float) screenWidth) / srcWidth;
        float heightRatio = ((float) screenHeight) / srcHeight;

        // Taking the larger ratio makes the result at least as large as the screen in both
        // directions, overflowing one side instead of leaving gaps: a 1000x2000 image on a
        // 1080x1920 screen gives ratios 1.08 and 0.96, scale 1.08, and a 1080x2160 result.
        float scale = Math.max(widthRatio, heightRatio);
        float scaledWidth = scale * srcWidth;
        float scaledHeight = scale * srcHeight;
        Log.d("TAG", "result bitmap ::: " + scaledWidth + " - " + scaledHeight + "   ::::   " + rotatedBitmap.getWidth() + " - " + rotatedBitmap.getHeight());
        // The int casts truncate, so a fractional size loses up to one pixel; the image can be
        // enlarged as well as shrunk.
        Bitmap rBitmap = Bitmap.createScaledBitmap(rotatedBitmap, (int) scaledWidth, (int) scaledHeight, true);
        Log.d("TAG", "result bitmap ::: " + scaledWidth + " - " + scaledHeight + "   ::::   " + rBitmap.getWidth() + " - " + rBitmap.getHeight());

        onImageReady(getApplicationContext(), rBitmap, imageSource);
    }

    /**
     * Receives the application context rather than the activity, plus the source, so the subclass
     * can tell camera results from gallery results.
     */
    protected abstract void onImageReady(Context context, Bitmap bitmap, ImageSource imageSource);


    /**
     * Read and write storage are checked and requested together, so lacking either one blocks both
     * picking paths.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static boolean hasStoragePermissions(Activity activity) {
        // Before Android 6.0 these permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> permissions = new ArrayList<String>();
        for (String p : PERMISSIONS) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(p);
            }
        }

        // True only when every entry in PERMISSIONS is granted.
        if (!permissions.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Delegates the runtime request, with a rationale message and a settings hint, to the
     * permission library's helper activity.
     */
    public static void requestStoragePermissions(Activity activity, int requestCode) {
        PermissionRequestActivity.start(activity, requestCode, PERMISSIONS,
                "We need permissions to load images from storage and camera.",
                "Please go to settings and enable WRITE PERMISSION to add images!");
    }

    protected void takePhoto() {
        if (!hasStoragePermissions(this)) {
            // Request storage permission
            requestStoragePermissions(this, 1105);
            // Returns without capturing, and nothing here starts the capture after a grant; the
            // codes 1105 here and 1106 for the gallery tell the two requests apart.
            return;
        }

        try {
            this.cameraRequest = com.marchinram.rxgallery.RxGallery.photoCapture(this)
                    .subscribe(new Consumer<Uri>() {
                        @Override
                        public void accept(Uri uri) throws Exception {
                            // Decode errors are caught here so that they show a toast instead of
                            // reaching RxJava; errors from the capture itself go to the Throwable
                            // consumer below.
                            try {
                                decodeImage(uri, ImageSource.CAMERA);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ImagePickerActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(ImagePickerActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the capture; these are only logged.
            e.printStackTrace();
        }
    }

    protected void pickFromGallery() {
        if (!hasStoragePermissions(this)) {
            // Request storage permission
            requestStoragePermissions(this, 1106);
            return;
        }

        try {
            this.galleryRequest = com.marchinram.rxgallery.RxGallery.gallery(this, false, com.marchinram.rxgallery.RxGallery.MimeType.IMAGE)
                    .subscribe(new Consumer<List<Uri>>() {

                        @Override
                        public void accept(List<Uri> uris) throws Exception {
                            // Only the first URI is decoded; an empty list is ignored without any
                            // message.
                            if (uris.size() > 0) {
                                try {
                                    decodeImage(uris.get(0), ImageSource.GALLERY);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ImagePickerActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(ImagePickerActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
