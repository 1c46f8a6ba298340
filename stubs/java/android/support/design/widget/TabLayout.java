// Stand-in for the design library's TabLayout: a row of equal tabs joined to a support-v4 ViewPager.
// It holds one LinearLayout whose children are the tabs; each tab is a LinearLayout of an (unused,
// hidden) icon and a TextView with the adapter's page title. Tapping a tab selects its page, and
// the selected page's tab text takes the selected colour. The tabs follow the pager's adapter: they
// are (re)built when it changed, on setupWithViewPager, setTabTextColors and attaching to the
// window (r7's ViewPager reports no adapter change). No indicator line, icons or scrolling mode.
// It takes the pager's single OnPageChangeListener (r7 has no list of them).
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private PagerAdapter shownAdapter;
    /**
     * The defaults are fixed here. The real TabLayout takes its tab text colours from its style
     * attributes.
     */
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateTabs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTabs();
    }

    private void updateTabs() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != shownAdapter) {
            shownAdapter = adapter;
            tabStrip.removeAllViews();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                tabStrip.addView(createTab(i, adapter.getPageTitle(i)), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabStrip.getChildAt(i);
            tab.setSelected(i == selected);
            ((TextView) tab.getChildAt(1)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    private View createTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(getContext());
        icon.setVisibility(View.GONE);
        tab.addView(icon);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        tab.addView(text);
        tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
        return tab;
    }
}
