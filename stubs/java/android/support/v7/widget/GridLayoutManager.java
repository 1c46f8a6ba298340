// Stand-in for recyclerview-v7's GridLayoutManager: a vertical grid of spanCount columns for the
// stand-in RecyclerView. Each item takes the number of columns its SpanSizeLookup gives (1 by
// default, at most spanCount); an item that does not fit in the row starts the next one.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // spanCount is not checked here. The real GridLayoutManager throws for a span count below
        // 1.
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int getLineSpanCount() {
        return spanCount;
    }

    @Override
    int getItemSpanSize(int position) {
        return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
