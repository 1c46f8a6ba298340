/*
 * A base grid adapter whose rows are all described by the itemTypes list. The size of that list is
 * the item count, each entry is the view type, and spanSizeFor turns an entry into a width of one
 * or five grid columns. Subclasses fill itemTypes in loadData and create holders for their own
 * types, falling back to the title holder built here for type 0.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.config.Settings;

import java.util.ArrayList;

public abstract class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected Settings settings;
    protected MenuItemBuilder category;
    protected ArrayList<Integer> itemTypes = new ArrayList<>();
    protected RecyclerView recyclerView;

    public ContentAdapter(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
    }

    public ContentAdapter setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * Implementations must store the category they are given, because reload passes that stored
     * field back in.
     */
    public abstract void loadData(MenuItemBuilder category);

    public void reload(){
        loadData(category);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            default:
                // Only type 0 is built here; any other type that no subclass handles gives a null
                // holder.
                holder = null;
                break;
            case 0:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor_category, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list and null entries are reported as type 3.
        return itemTypes != null && position >= 0 && position < itemTypes.size() && itemTypes.get(position) != null ? itemTypes.get(position) : 3;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    protected void bindTitle(TitleViewHolder holder, String title, String fineprint) {
        holder.title.setText(title);
        holder.title.setTypeface(AppHelper.getTypeface(context));

        // Visibility is set on both branches because holders are recycled. Otherwise a holder last
        // bound with fine print would keep showing it when bound with null.
        if (fineprint == null) {
            holder.fineprint.setVisibility(View.GONE);
        } else {
            holder.fineprint.setVisibility(View.VISIBLE);
            holder.fineprint.setText(fineprint);
            holder.fineprint.setTypeface(AppHelper.getTypeface(context));
        }
    }

    public int spanSizeFor(int position) {
        int span;
        if(itemTypes != null && position >= 0 && position < itemTypes.size() && itemTypes.get(position) != null) {
            Integer viewType = itemTypes.get(position);
            // Types 3, 4, 5, 8, 9, 11 and 12 fill one of the five columns, and all other types
            // span the whole row. For example, PromoAdapter's types 9 and 8 sit side by side,
            // while 7, 0 and 10 each take a full row.
            switch (viewType) {
                case 3:
                case 5:
                case 4:
                case 8:
                case 9:
                case 11:
                case 12:
                    span = 1;
                    break;
                default:
                    span = 5;
                    break;
            }
        } else span = 1;
        return span;
    }


    protected static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView fineprint;
        public View separator;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_title);
            fineprint = (TextView) itemView.findViewById(R.id.text_fineprint);
            separator = itemView.findViewById(R.id.view_separator);
        }
    }
}
