/*
 * Fills a RecyclerView with one category's options: loadData flattens each MenuOption into a title
 * row followed by one row per choice and records each row's view type in itemTypes.
 * onCreateViewHolder maps those types to edit, image, text, button or transparent holders. Binding
 * maps an adapter position back to its option through getItem, which counts the title rows before
 * it, and to a choice index through getItemPosition. Taps store the chosen index or typed text in
 * settings, redraw the affected rows and the rows of dependent options, and pass the index to the
 * option's click or long-click listener.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.App;
import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.application.render.BitmapCache;
import com.cylatra.config.DependencyList;
import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;
import com.cylatra.tools.analytics.AnalyticsEvents;

import java.util.ArrayList;

public class CustomizeAdapter extends ContentAdapter {

    public CustomizeAdapter(Context context, Settings settings) {
        super(context, settings);
    }

    /**
     * Replaces the previous category and type list entirely, then redraws every row.
     */
    @Override
    public void loadData(MenuItemBuilder category) {
        this.category = category;
        this.itemTypes = new ArrayList<>();

        // View types: 0 title, 3 image, 4 tall image, 5 image with text, 6 edit text,
        // 11 transparent tall image, 12 button
        for(MenuOption item : category.getItems()) {
            itemTypes.add(0);
            // The row count per option comes from getIndex on the global PreferenceStore settings,
            // not this adapter's settings. An option keyed background_style with count 3 followed
            // by one keyed x with count 2 gives [0, 4, 4, 4, 0, 3, 3].
            for(int j = 0; j < PreferenceStore.getSettings().getIndex(item.getKey()); j++) {
                if(item.getKey().equals("yourname_text") || item.getKey().equals("emoji_items")) {
                    itemTypes.add(6);
                } else if(item.getKey().equals("magictouch_sound")) {
                    itemTypes.add(5);
                } else if(item.getKey().equals("background_style")) {
                    itemTypes.add(4);
                } else if(item.getKey().equals("background_layers")) {
                    itemTypes.add(11);
                } else if(item.getKey().equals("background_add")) {
                    itemTypes.add(12);
                } else {
                    itemTypes.add(3);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 4 and 11 share TransparentHolder but inflate different layouts; type 0 and any
        // unlisted type go to the superclass.
        switch (viewType) {
            case 11:
                holder = new TransparentHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor_height_transparent, parent,
                                false));
                break;
            case 5:
                holder = new TextHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor_withtext, parent, false));
                break;
            case 12:
                holder = new ButtonHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor_button, parent, false));
                break;
            case 4:
                holder = new TransparentHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor_height, parent,
                                false));
                break;
            case 6:
                holder = new EditHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor_edittext, parent, false));
                break;
            case 3:
                holder = new ImageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor, parent, false));
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position instead of the position argument, and binds
        // nothing when it falls outside itemTypes, for example -1 while the holder has no
        // position.
        int pos = holder.getAdapterPosition();
        if(itemTypes == null || pos < 0 || pos >= itemTypes.size()) return;
        if (itemTypes.get(pos) == null) return;

        // ButtonHolder, TransparentHolder and TextHolder all extend ImageHolder, so they are
        // tested first; checking ImageHolder earlier would bind them all as plain images.
        if (holder instanceof TitleViewHolder) {
            // getItem counts title rows strictly before its argument, so pos + 1 counts this title
            // row too; in [0, 4, 4, 4, 0, 3, 3] the title at 4 gives option 1.
            bindTitle((TitleViewHolder) holder, getItem(pos + 1).getTitle(), getItem(pos + 1).getHint());
        } else if (holder instanceof EditHolder) {
            bindEditHolder((EditHolder) holder);
        } else if (holder instanceof ButtonHolder) {
            bindButtonHolder((ButtonHolder) holder);
        } else if (holder instanceof TransparentHolder) {
            bindTransparentHolder((TransparentHolder) holder);
        } else if (holder instanceof TextHolder) {
            bindTextHolder((TextHolder) holder);
        } else if (holder instanceof ImageHolder) {
            bindImageHolder((ImageHolder) holder);
        }
    }

    protected void bindEditHolder(EditHolder holder) {
        final int pos = holder.getAdapterPosition();
        final MenuOption option = getItem(pos);
        // The watcher of an earlier bind comes off first, so neither this text nor later typing
        // is written to the option the holder showed before.
        if (holder.watcher != null) {
            holder.edit.removeTextChangedListener(holder.watcher);
        }
        // The stored value for this key must be a String for the cast.
        holder.edit.setText((String) settings.getValue(option.getKey()));

        holder.edit.setOnFocusChangeListener((view, isFocused) -> onFocusChanged(holder, view, isFocused));

        // Falls back to black when no context is set.
        final int selectedColor = context != null ?
                context.getResources().getColor(R.color.edittext_text_color_selected) : Color.BLACK;

        holder.edit.setTextColor(selectedColor);
        holder.edit.setHintTextColor(selectedColor);
        holder.edit.setHighlightColor(selectedColor);

        // The holder keeps its one watcher, so the next bind can remove it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change stores the field's full current text under the option's key, so the
                // setting always matches what is shown.
                settings.setValue(option.getKey(), s.toString());
                holder.edit.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.edit.addTextChangedListener(holder.watcher);

        holder.edit.setOnClickListener((view) -> onEditClick(option, holder, view));

        holder.edit.setEnabled(true);
        holder.edit.setFocusableInTouchMode(true);
        holder.edit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Events from other views are ignored; when the field loses focus, the keyboard is hidden.
     */
    private static void onFocusChanged(EditHolder holder, View view, boolean isFocused) {
        if (view != holder.edit) return;

        if (!isFocused) {
            InputMethodManager imm = (InputMethodManager) holder.edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Logs the tap, smoothly scrolls the list to position 0 and focuses the field before asking
     * for the keyboard.
     */
    private void onEditClick(MenuOption option, EditHolder holder, View view) {
        AnalyticsEvents.logCustomizeItemClick(option.getKey());

        if(recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
        holder.edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) holder.edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // showSoftInput is posted 100 ms later on the field rather than called right after
            // requestFocus.
            holder.edit.postDelayed(() -> showKeyboard(imm, holder), 100);
        }
    }

    private static void showKeyboard(InputMethodManager imm, EditHolder holder) {
        imm.showSoftInput(holder.edit, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void bindImageHolder(ImageHolder holder) {
        int pos = holder.getAdapterPosition();
        MenuOption option = getItem(pos);
        // Choice index within the option, compared with the stored selection; a missing or
        // non-Integer stored value counts as choice 0.
        int itemPos = getItemPosition(option, pos);

        Object value = settings.getValue(option.getKey());
        int selectedIndex = (value != null && value instanceof Integer)?((Integer)value):0;

        holder.setSelected(itemPos == selectedIndex);

        if(itemPos == selectedIndex) {
            holder.setAlpha(1.0f);
            holder.setElevation(App.getInstance().getResources().getDimension(R.dimen.elevation_selected));
        }
        else {
            holder.setAlpha(0.54f);

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.setElevation(App.getInstance().getResources().getDimension(R.dimen.elevation_normal));
            }
        }

        BitmapCache.loadBitmap(context, option.getKey(), holder.getImageView(), itemPos, -1, settings);

        // Both listeners capture option and itemPos at bind time; the next bind of this holder
        // replaces them.
        holder.setOnClickListener((view) -> onItemClick(option, itemPos, view));

        holder.setOnLongClickListener((view) -> onItemLongClick(holder, option, itemPos, view));
    }

    /**
     * Hides the keyboard, stores the tapped choice, and redraws the old and new choice rows plus
     * any rows of dependent options.
     */
    private void onItemClick(MenuOption option, int itemPos, View view) {
        AnalyticsEvents.logCustomizeItemClick(option.getKey());

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ArrayList<Integer> secondaryUpdates = new ArrayList<>();
        DependencyList deps = settings.getDependencies(option.getKey());
        // With dependencies present, the cached bitmaps of this option and its dependents are
        // evicted, and rows are queued: getFlags() rows from this option's start, then getIndex
        // rows for each dependency starting at that dependency's offset plus this option's base
        // weight.
        if(deps != null) {
            BitmapCache.evictWithDependencies(option.getKey(), settings);

            int categoryOffset = category.getOffsetOf(option.getKey());
            int baseWeight = option.getBaseWeight();

            for(int i = 0; i < deps.getFlags(); i++) {
                // Offset 5, base weight 1 and two flags queue rows 6 and 7.
                secondaryUpdates.add(categoryOffset + baseWeight + i);
            }

            for(String dependency : deps.getNames()) {
                categoryOffset = category.getOffsetOf(dependency);
                baseWeight = option.getBaseWeight();

                for(int i = 0; i < settings.getIndex(dependency); i++) {
                    secondaryUpdates.add(categoryOffset + baseWeight + i);
                }
            }
        }

        // Stays -1 when no Integer choice is stored yet.
        int originalIndex = -1;

        Object originalVal = settings.getValue(option.getKey());
        if(originalVal != null && originalVal instanceof Integer) {
            originalIndex = (Integer)originalVal;
        }
        // Saved before notifying, so the rebound rows read the new value and move the selected
        // look.
        settings.setValue(option.getKey(), itemPos);
        // Offset 5 with old choice 2 and new choice 0 redraws rows 7 and 5.
        int offset = category.getOffsetOf(option.getKey()) + option.getBaseWeight();
        notifyItemChanged(originalIndex + offset);
        notifyItemChanged(itemPos + offset);
        Log.d("TAG", "items pressed " + originalIndex + " - " + itemPos + " - " + offset);

        for(int value : secondaryUpdates) {
            notifyItemChanged(value);
        }

        // The listener receives the choice index after it has been saved to settings.
        if(option.getClickListener() != null) {
            option.getClickListener().onClick(itemPos);
        }
    }

    /**
     * Focus moves to the image either way; the long press is consumed (true) only when the option
     * has a long-click listener.
     */
    private static boolean onItemLongClick(ImageHolder holder, MenuOption option, int itemPos, View view) {
        holder.getImageView().requestFocus();
        if(option.getLongClickListener() != null) {
            option.getLongClickListener().onClick(itemPos);
            return true;
        }
        return false;
    }

    /**
     * Loads the image like an image row but sets no selected state, alpha or elevation.
     */
    protected void bindButtonHolder(ButtonHolder holder) {
        int pos = holder.getAdapterPosition();
        MenuOption option = getItem(pos);
        int itemPos = getItemPosition(option, pos);

        Object value = settings.getValue(option.getKey());
        int selectedIndex = (value != null && value instanceof Integer)?((Integer)value):0;

        BitmapCache.loadBitmap(context, option.getKey(), holder.getImageView(), itemPos, -1, settings);

        holder.setOnClickListener((view) -> onButtonClick(option, itemPos, view));
    }

    /**
     * Stores the choice and forwards it to the option's click listener, without the bitmap
     * eviction or row redraws that onItemClick does.
     */
    private void onButtonClick(MenuOption option, int itemPos, View view) {
        AnalyticsEvents.logCustomizeItemClick(option.getKey());

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        settings.setValue(option.getKey(), itemPos);

        if(option.getClickListener() != null) {
            option.getClickListener().onClick(itemPos);
        }
    }

    /**
     * Transparent rows bind exactly like image rows; only the layout picked in onCreateViewHolder
     * differs.
     */
    protected void bindTransparentHolder(TransparentHolder holder) {
        bindImageHolder(holder);
    }

    /**
     * Binds as an image row first, then labels it with BitmapCache.getStyleText for the same key
     * and choice index in the app typeface.
     */
    protected void bindTextHolder(TextHolder holder) {
        bindImageHolder(holder);

        int pos = holder.getAdapterPosition();
        MenuOption option = getItem(pos);
        int itemPos = getItemPosition(option, pos);

        holder.text.setTypeface(AppHelper.getTypeface(context));

        holder.text.setText(BitmapCache.getStyleText(context, option.getKey(), itemPos));
    }

    public MenuOption getItem(int position) {
        return category.getItem(getCategoryPosition(position));
    }

    /**
     * Starts at -1 and counts title rows before position, giving the zero-based option index;
     * position 0 gives -1, and in [0, 4, 4, 4, 0, 3, 3] position 5 counts titles at 0 and 4 and
     * gives 1.
     */
    public int getCategoryPosition(int position) {
        int catPos = -1;
        for (int i = 0; i < itemTypes.size() && i < position; i++) {
            // 0 marks a category title row
            if (itemTypes.get(i) == 0)
                catPos++;
        }

        return catPos;
    }

    /**
     * Subtracts the option's offset in the category plus its base weight from the adapter
     * position; offset 4, base weight 1 and rawIndex 6 give choice 1.
     */
    public int getItemPosition(MenuOption item, int rawIndex) {
        return (rawIndex) - (category.getOffsetOf(item.getKey()) + item.getBaseWeight());
    }

    private static class EditHolder extends RecyclerView.ViewHolder {
        public EditText edit;
        /**
         * The watcher attached to edit by the last bind, kept so the next bind can detach it.
         */
        public TextWatcher watcher;

        public EditHolder(View itemView) {
            super(itemView);
            edit = (EditText) itemView.findViewById(R.id.edit);
        }
    }

    private static class TransparentHolder extends ImageHolder {

        public TransparentHolder(View itemView) {
            super(itemView);
        }
    }

    private static class TextHolder extends ImageHolder {
        public TextView text;

        public TextHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Selection state and listeners go to both the image and its background, so tapping either
     * counts; alpha changes only the image.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView background;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            background = (ImageView) itemView.findViewById(R.id.background);
        }

        public void setSelected(boolean isSelected) {
            image.setSelected(isSelected);
            background.setSelected(isSelected);
        }

        public void setAlpha(float alpha) {
            this.image.setAlpha(alpha);
        }

        /**
         * Elevation is set only on API 21 and up; on earlier versions the call does nothing.
         */
        public void setElevation(float elevation) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                background.setElevation(elevation);
            }
        }

        public ImageView getImageView() { return image; }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            image.setOnClickListener(onClickListener);
            background.setOnClickListener(onClickListener);
        }

        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
            image.setOnLongClickListener(onLongClickListener);
            background.setOnLongClickListener(onLongClickListener);
        }
    }

    private static class ButtonHolder extends ImageHolder {

        public ButtonHolder(View itemView) {
            super(itemView);
        }
    }
}
