// Stand-in for support-vector-drawable's VectorDrawableCompat. The app only tests drawables with
// instanceof; nothing here creates one (the platform VectorDrawable draws vectors on API 21+).
package android.support.graphics.drawable;

import android.graphics.drawable.Drawable;

public abstract class VectorDrawableCompat extends Drawable {
}
