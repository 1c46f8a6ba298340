/*
 * Loads bitmaps from app assets and content URIs, works out drawing rectangles that cover or fit a
 * target area or take a percentage share of one, and resolves a file path for a content URI
 * through MediaStore queries. Most failures are reported to ErrorReporter and come back as null
 * rather than as an exception. The class also holds small shared helpers: one static Random, one
 * anti-aliased Paint handed to every caller, an asset typeface loader and a network check. Cover
 * geometry is computed the same way in getCoverBounds and scaleToFill; the latter also draws the
 * result into a new bitmap.
 */
package com.cylatra.image;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;
import com.cylatra.resources2.ResourceIds;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageUtils {
	//==========================================================================================
	// Statics
	//==========================================================================================
	private static Random random = new Random();
	/**
	 * getPaint returns this single instance, so a colour or style set by one caller stays in
	 * effect for every later caller.
	 */
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	//==========================================================================================
	// Public
	//==========================================================================================
	public static Bitmap loadAsset(String asset_path) {
		// Returns null if the asset cannot be opened or if decoding runs out of memory; both
		// failures go to ErrorReporter, and the stream is closed in the finally block whether
		// decoding worked or not.
		AssetManager asset_manager = App.getContext().getAssets();

		InputStream stream;
		try {
			stream = asset_manager.open(asset_path);
		} catch (IOException e) {
			ErrorReporter.report(e);
			e.printStackTrace();
			return null;
		}

		Bitmap bitmap = null;
		try {
			// decodeStream also returns null for data it cannot decode, and that null reaches the
			// caller the same way as the failure cases.
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Scales the bitmap so it covers the whole required area with its aspect ratio kept, centred,
	 * with any overflow cropped. Example: a 200x100 bitmap into 100x100 gives k_width 0.5 and k_height 1, so
	 * k is 1 and the result is (-50, 0, 150, 100).
	 */
	public static RectF getCoverBounds(Bitmap original_bitmap, int required_width, int required_height) {
		// With no bitmap there is no aspect ratio to keep, so the target area itself is returned.
		if (original_bitmap == null) return new RectF(0f, 0f, required_width, required_height);

		// A non-positive target size leaves the bitmap at its own size, anchored at the origin.
		if (required_height <= 0 || required_width <= 0) {
			return new RectF(0f, 0f, original_bitmap.getWidth(), original_bitmap.getHeight());
		}

		if ((original_bitmap.getWidth() == required_width) && (original_bitmap.getHeight() == required_height)) {
			return new RectF(0f, 0f, original_bitmap.getWidth(), original_bitmap.getHeight());
		}

		//coefficients
		float k_width = required_width / (float) original_bitmap.getWidth();
		float k_height = required_height / (float) original_bitmap.getHeight();

		// Taking the larger factor makes both scaled sides at least as large as the target, so one
		// axis overflows and the other matches exactly.
		float k = Math.max(k_width, k_height);

		//bounds
		float new_width = original_bitmap.getWidth() * k;
		float new_height = original_bitmap.getHeight() * k;

		// On the overflowing axis this offset is negative, so equal amounts fall outside on both
		// sides.
		float left = (required_width - new_width) / 2;
		float top = (required_height - new_height) / 2;

		return new RectF(left, top, left + new_width, top + new_height);
	}

	/**
	 * Scales the bitmap to lie inside the area with its aspect ratio kept, centred, leaving empty
	 * bands instead of cropping; a non-positive size on one axis lets that axis follow from the
	 * other through the aspect ratio, and a null bitmap gives null.
	 */
	public static RectF getFitBounds(Bitmap original_bitmap, int required_width, int required_height) {
		if (original_bitmap == null) return null;

		int original_width = original_bitmap.getWidth();
		int original_height = original_bitmap.getHeight();

		// When both sizes are non-positive, those values are returned unchanged as the rectangle.
		if (required_width <= 0 && required_height <= 0) {
			return new RectF(0, 0, required_width, required_height);
		}

		int actual_width, actual_height;
		if (required_width > 0 && required_height > 0) {
			double k_required = required_width / (double) required_height;
			double k_original = original_width / (double) original_height;

			// A wider original than the target is limited by width: 200x100 into 100x100 gives
			// k_original 2 against k_required 1, so the size is 100x50 and the result is (0, 25,
			// 100, 75).
			if (k_original > k_required) {
				actual_width = required_width;
				// The product is formed before the division, and integer division truncates, so
				// the height rounds down.
				actual_height = original_height * required_width / original_width;
			} else if (k_original < k_required) {
				actual_width = original_width * required_height / original_height;
				actual_height = required_height;
			} else {
				actual_width = required_width;
				actual_height = required_height;
			}
		} else if (required_width > 0) {
			actual_width = required_width;
			actual_height = original_height * required_width / original_width;
		} else {
			actual_width = original_width * required_height / original_height;
			actual_height = required_height;
		}

		// The subtraction and halving happen in int before conversion to float, so an odd
		// difference loses its half pixel; on a free axis given as 0 with a computed size of 50,
		// the offset is -25.
		float left = (required_width - actual_width) / 2;
		float top = (required_height - actual_height) / 2;

		return new RectF(left, top, left + actual_width, top + actual_height);
	}

	/**
	 * Takes height before width. Draws the bitmap into a new bitmap of exactly that size, using
	 * the same cover scaling as getCoverBounds, so the canvas edge cuts off any overflow; returns
	 * null if allocation runs out of memory, and the source bitmap must not be null.
	 */
	public static Bitmap scaleToFill(Bitmap original_bitmap, int new_height, int new_width) {
		int original_width = original_bitmap.getWidth();
		int original_height = original_bitmap.getHeight();

		//coefficients
		float k_width = new_width / (float) original_width;
		float k_height = new_height / (float) original_height;

		float k = Math.max(k_width, k_height);

		//bounds
		float scaled_width = original_width * k;
		float scaled_height = original_height * k;

		float left = (new_width - scaled_width) / 2;
		float top = (new_height - scaled_height) / 2;

		RectF new_rect = new RectF(left, top, left + scaled_width, top + scaled_height);

		//scaling
		Bitmap new_bitmap = null;
		try {
			Bitmap.Config config = original_bitmap.getConfig();
			// getConfig returns null for a bitmap whose format is not one of the public configs,
			// so ARGB_8888 is used instead.
			if (config == null) config = Bitmap.Config.ARGB_8888;
			new_bitmap = Bitmap.createBitmap(new_width, new_height, config);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			e.printStackTrace();
		}

		if (new_bitmap == null) return null;

		// A null source rectangle draws the whole bitmap scaled into new_rect, and the parts
		// outside the canvas are clipped.
		new Canvas(new_bitmap).drawBitmap(original_bitmap, null, new_rect, null);
		return new_bitmap;
	}


	/**
	 * The float is truncated toward zero before use, so 3.9 gives a bound of 3 and values between
	 * 0 and 1 give 0.
	 */
	public static int randomInt(float max_exclusive) {
		return randomInt((int) max_exclusive);
	}

	public static int randomInt(int max_exclusive) {
		// nextInt throws for a bound of zero or less, so such bounds return 1 instead of a value
		// from a range.
		if (max_exclusive <= 0) return 1;

		return random.nextInt(max_exclusive);
	}

	public static Paint getPaint() {
		return paint;
	}

	public static Typeface loadTypeface(String style) {
		// Only these two asset font names, matched ignoring case, are loaded from assets; any
		// other name, null included, gives the default typeface.
		if ("knight.ttf".equalsIgnoreCase(style) || "princess.ttf".equalsIgnoreCase(style)) {
			return Typeface.createFromAsset(App.getContext().getAssets(), style);
		} else {
			return Typeface.DEFAULT;
		}
	}

	/**
	 * Returns null if the URI cannot be opened or decoded. The inner try-with-resources closes the
	 * stream, and the outer catch takes any other exception thrown while opening, reading or
	 * closing it.
	 */
	public static Bitmap decodeUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
			try (InputStream imageStream = context.getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(imageStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap != null) Log.d("TAG", "bitmap decode from URI: " + bitmap.getWidth() + "   " + bitmap.getHeight());

		return bitmap;
	}

	// --------------- getting file path from uri start --------------------
	public static String getFilePath(final Context context, final Uri uri) {
		// DocumentProvider
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// A document URI is looked up through its document id in the external images table.
			return getDocumentImagePath(context, uri);
		}

		// Any other URI is queried directly for its data column; getColumnIndexOrThrow throws
		// IllegalArgumentException when the provider lacks that column, and that exception lands
		// in this catch.
		try {
			return getDataColumnPath(context, uri);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
			// The fallback reads a document id, which a URI not shaped as a document lacks; then
			// there is no path.
			try {
				return getDocumentImagePath(context, uri);
			} catch (IllegalArgumentException notDocument) {
				return null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getDocumentImagePath(final Context context, final Uri uri) { // DocumentProvider supported
		// Expects a document id shaped like type:id, so an id such as image:42 gives 42; an id
		// with no colon gives null, and any part after a second colon is dropped.
		String id = DocumentsContract.getDocumentId(uri);
		String[] split = id.split(":");
		if (split.length <= 1) return null;

		id = split[1]; //here we get real ID
		final String path;

		final String[] projection = {MediaStore.Images.Media.DATA};
		final String selection = MediaStore.Images.Media._ID + "=?";
		final String[] selectionArgs = new String[]{id};

		// Only the external images table is searched, so a document that is not registered there
		// finds no row and gives null.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs, null);

		try {
			if (cursor != null) {
				int index = cursor.getColumnIndex(projection[0]);
				if (cursor.moveToFirst()) path = cursor.getString(index);
				else path = null;
			} else {
				path = null;
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return path;
	}

	public static String getDataColumnPath(final Context context, final Uri uri) {
		final String[] projection = {MediaStore.MediaColumns.DATA};
		// Returns the data column of the first row, or null when the query gives no cursor or no
		// rows; the cursor is closed on every path.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return null;
	}
	// --------------- getting file path from uri finish --------------------

	public static RectF getElementBounds(int position, RectF common_bounds, int max_width, int max_height) {
		// Maps a sub-rectangle, stored as percentages in four resource arrays indexed by position,
		// into absolute coordinates inside common_bounds. A missing entry defaults to 0 for left
		// and top and to 100 for right and bottom, and an inverted pair is reset to the full 0 to
		// 100 span. Null or empty common bounds are returned unchanged.
		if (common_bounds == null || common_bounds.width() <= 0f || common_bounds.height() <= 0f) return common_bounds;

		RectF bounds = new RectF();

		int[] left = App.getContext().getResources().getIntArray(ResourceIds.ArrayIds.element_bounds_left);
		int[] top = App.getContext().getResources().getIntArray(ResourceIds.ArrayIds.element_bounds_top);
		int[] right = App.getContext().getResources().getIntArray(ResourceIds.ArrayIds.element_bounds_right);
		int[] bottom = App.getContext().getResources().getIntArray(ResourceIds.ArrayIds.element_bounds_bottom);

		if (left.length > position) {
			bounds.left = left[position];
		} else {
			bounds.left = 0;
		}

		if (top.length > position) {
			bounds.top = top[position];
		} else {
			bounds.top = 0;
		}

		if (right.length > position) {
			bounds.right = right[position];
		} else {
			bounds.right = 100;
		}

		if (bottom.length > position) {
			bounds.bottom = bottom[position];
		} else {
			bounds.bottom = 100;
		}

		if (bounds.left > bounds.right) {
			bounds.left = 0;
			bounds.right = 100;
		}

		if (bounds.top > bounds.bottom) {
			bounds.top = 0;
			bounds.bottom = 100;
		}

		// Common bounds (10, 20, 210, 120) give 2 and 1 per percent, so entries 25, 0, 75, 50
		// become (60, 20, 160, 70).
		float hor_coeff = common_bounds.width() / 100f;
		float ver_coeff = common_bounds.height() / 100f;

		bounds.left = bounds.left * hor_coeff + common_bounds.left;
		bounds.top = bounds.top * ver_coeff + common_bounds.top;
		bounds.right = bounds.right * hor_coeff + common_bounds.left;
		bounds.bottom = bounds.bottom * ver_coeff + common_bounds.top;

		// The result is clamped to the area from the origin to max_width by max_height.
		if (bounds.left < 0) bounds.left = 0;
		if (bounds.top < 0) bounds.top = 0;
		if (bounds.right > max_width) bounds.right = max_width;
		if (bounds.bottom > max_height) bounds.bottom = max_height;

		return bounds;
	}

	@SuppressLint("MissingPermission")
	public static boolean isNetworkConnected(Context context) {
		// A missing service and the absence of an active network both count as not connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
