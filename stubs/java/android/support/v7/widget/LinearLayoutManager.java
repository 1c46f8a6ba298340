// Stand-in for recyclerview-v7's LinearLayoutManager: tells the stand-in RecyclerView to put its
// items in one line after another, vertically or horizontally. reverseLayout is accepted but not
// applied: items always run from the start (every caller passes false).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // orientation is not checked here: any value other than VERTICAL means horizontal. The
        // real manager throws for an unknown value.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }
}
