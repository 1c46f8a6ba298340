/*
 * Builds one view pager page per category, each with a title and a five-column grid. The adapter
 * for each grid depends on position: the last category gets a PromoAdapter and every other
 * category gets a CustomizeAdapter. Each adapter and grid created is stored in a list indexed by
 * page position. This lets refreshPage and resetScroll reach a page later by its position, and
 * both skip positions that were never created.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.config.Settings;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends PagerAdapter {

    private Context context;
    private List<MenuItemBuilder> categories;
    /**
     * destroyItem does not remove entries from this list or from recyclerViews, so after a page is
     * destroyed they still hold its last adapter and grid until the page is created again.
     */
    private List<ContentAdapter> adapters = new ArrayList<>();
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private Settings settings;

    public CategoryPagerAdapter(Context context, List<MenuItemBuilder> categories, Settings settings) {
        this.context = context;
        this.categories = categories;
        this.settings = settings;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching and then added by hand. The same view is
        // returned, so isViewFromObject can match it by identity.
        ViewGroup pageView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.customize_pager, container, false);
        container.addView(pageView);

        TextView text_title = (TextView) pageView.findViewById(R.id.text_title);
        text_title.setTypeface(AppHelper.getTypeface(context));
        text_title.setText(getPageTitle(position));

        final RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recycler_content);

        recyclerView.setHasFixedSize(true);
        // Scrolling any page's grid closes the soft keyboard. A failure while doing so is only
        // printed and does not escape the scroll callback.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0); //hide keyboard on scroll
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each row has five columns, and every item takes either one or all five through the span
        // lookup set below.
        final GridLayoutManager manager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(manager);

        final ContentAdapter adapter;
        // With n categories the promo page is at n-1. For example, with 4 categories pages 0 to 2
        // get CustomizeAdapter and page 3 gets PromoAdapter.
        if (position == getCount() - 1) {
            adapter = new PromoAdapter(context, settings);
        } else {
            adapter = new CustomizeAdapter(context, settings);
        }
        recyclerView.setAdapter(adapter);
        // loadData fills the adapter's item types, and the span lookup below reads the same list,
        // so item count and widths come from one source.
        adapter.loadData(categories.get(position));
        adapter.setRecyclerView(recyclerView);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup asks the adapter on every layout, so spans follow item types that
                // change after an asynchronous reload.
                return adapter.spanSizeFor(position);
            }
        });

        // Pages are kept at their position, so a page created again replaces its old entry and the
        // list index always matches the page position.
        while (adapters.size() <= position) {
            adapters.add(null);
            recyclerViews.add(null);
        }
        adapters.set(position, adapter);
        recyclerViews.set(position, recyclerView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getLabel();
    }

    public void refreshPage(int position) {
        // reload runs the adapter's loadData again with the category it stored.
        if (adapters != null && position >= 0 && position < adapters.size() && adapters.get(position) != null) {
            adapters.get(position).reload();
        }
    }

    public void resetScroll(int position) {
        if (recyclerViews != null && position >= 0 && position < recyclerViews.size() && recyclerViews.get(position) != null) {
            recyclerViews.get(position).scrollBy(0, 0);
        }
    }

}
