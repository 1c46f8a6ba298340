/*
 * Holds one menu category: its image, label, key and the MenuOption entries under it, with chained
 * setters that return the builder. getOffsetOf adds up option weights to find where an option
 * starts.
 */
package com.cylatra.application.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MenuItemBuilder {

    private Bitmap image;
    private int imageRes;
    private String label = "";
    private String key;
    private List<MenuOption> items = new ArrayList<MenuOption>();

    public MenuItemBuilder setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public MenuItemBuilder setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public MenuItemBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    /**
     * An empty list gives null, and an out-of-range position falls back to the first option
     * instead of throwing. For example, position 5 with three options returns option 0.
     */
    public MenuOption getItem(int position) {
        if (items == null || items.size() == 0) {
            return null;
        }
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        return items.get(position);
    }

    public List<MenuOption> getItems() { return items; }

    public MenuItemBuilder addItem(MenuOption item) {
        items.add(item);
        return this;
    }

    /**
     * Sums the weights of the options before the one with this key; with no match it sums all of
     * them. Keys are compared by reference, so an equal string built at run time will not match
     * the literal keys from MenuFactory. Example: weights 3 and 2 before the match give 5.
     */
    public int getOffsetOf(String key) {
        int offset = 0;
        for (MenuOption item: items) {
            if (item.getKey() == key) { break; }
            offset += item.getWeight();
        }
        return offset;
    }

    public MenuItemBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * A bitmap wins over a resource id; with neither set, the view is left unchanged.
     */
    public void applyTo(ImageView imageView) {
        if (image != null) {
            imageView.setImageBitmap(image);
        } else if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
    }
}
