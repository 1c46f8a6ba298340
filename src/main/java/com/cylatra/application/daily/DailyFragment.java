/*
 * Hosts the daily grid and owns the list of wallpaper items, handing that same list object to the
 * adapter so changes made here are what the adapter draws. The activity and layout manager arrive
 * through chained setters; adapter listeners are wired only if setActivity was called before
 * onCreateView.
 */
package com.cylatra.application.daily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.application.R;
import com.cylatra.tools.remote.WallpaperInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailyFragment extends Fragment {

    private DailyActivity activity;
    private RecyclerView recyclerView;
    private DailyBackgroundAdapter adapter;
    private GridLayoutManager layoutManager;

    private List<WallpaperInfo> backgrounds = new ArrayList<>();

    public DailyFragment setActivity(DailyActivity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_daily, container, false);
        recyclerView = v.findViewById(R.id.recycler_backgrounds);
        recyclerView.setHasFixedSize(true);
        
        // A layout manager given before the view exists is applied here; one given later is
        // applied directly by setLayoutManager.
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        
        adapter = new DailyBackgroundAdapter(getActivity(), null);
        if (activity != null) {
            activity.setupListeners(adapter);
            adapter.setNoCoinsListener(activity.createRewardClickListener("Not Enough Coins :(", 1));
        }
        
        recyclerView.setAdapter(adapter);
        if (backgrounds != null) {
            adapter.setBackgrounds(backgrounds);
        }
        return v;
    }

    /**
     * Method 0 keeps the list newest version first, method 1 appends in arrival order, and any
     * other value adds nothing.
     */
    void addBackgrounds(List<WallpaperInfo> moreBackgrounds, int method) {
        if (method == 0) {
            int startMark = backgrounds.size();
            backgrounds.addAll(moreBackgrounds);
            BackgroundComparator comparator = new BackgroundComparator();
            if (adapter != null) {
                adapter.setBackgrounds(backgrounds);
                // If the appended batch continues the order, only its range is announced: versions
                // 3.0.0, 2.1.0 plus 2.0.5 inserts one row at 2, while plus 4.0.0 fails the check,
                // so the shared list is sorted in place and fully refreshed.
                if (comparator.isSorted(backgrounds)) {
                    adapter.notifyItemRangeInserted(startMark, moreBackgrounds.size());
                } else {
                    Collections.sort(backgrounds, comparator);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // No view yet: onCreateView hands the list to the adapter, so it is sorted now.
                Collections.sort(backgrounds, comparator);
            }
        } else if (method == 1) {
            backgrounds.addAll(moreBackgrounds);
            if (adapter != null) {
                adapter.setBackgrounds(backgrounds);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public DailyFragment setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(this.layoutManager);
        }
        return this;
    }
}
