/*
 * A single menu entry holding a title, subtitle, hint, settings key and optional click and
 * long-click listeners, all set through chained setters. Its weight is one plus the index stored
 * in the current settings for its key, and MenuItemBuilder.getOffsetOf adds these weights up.
 */
package com.cylatra.application.adapter;

import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;

public class MenuOption {
    /**
     * Takes an int index; the listeners that MenuFactory sets ignore it.
     */
    @FunctionalInterface
    public interface OptionClickListener {
        void onClick(int index);
    }

    private OptionClickListener clickListener;
    private OptionClickListener longClickListener;
    private String hint;
    private String title;
    private String subtitle;
    private String key;

    public MenuOption setClickListener(OptionClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    public OptionClickListener getClickListener() { return clickListener; }

    public MenuOption setLongClickListener(OptionClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }
    public OptionClickListener getLongClickListener() { return longClickListener; }

    public MenuOption setHint(String hint) {
        this.hint = hint; return this;
    }
    public String getHint() { return hint; }

    public String getTitle() { return title; }

    public MenuOption setTitle(String title) {
        this.title = title;
        return this;
    }

    public MenuOption setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MenuOption setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() { return key; }

    /**
     * Reads the current settings from PreferenceStore on each call, so the weight follows later
     * changes. For example, an option whose stored index is 3 weighs 4.
     */
    public int getWeight() {
        Settings settings = PreferenceStore.getSettings();
        int index = settings.getIndex(key);
        return getBaseWeight() + index;
    }

    /**
     * The constant 1 that is added to every weight.
     */
    public int getBaseWeight() {
        return 1;
    }
}
