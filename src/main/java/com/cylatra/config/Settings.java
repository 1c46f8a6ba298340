/*
 * Builds, in its constructor, one Preference per setting, each an anonymous subclass that gives
 * its key, its default value, an int passed as the index, and a getDisplay that turns the stored
 * value into what the wallpaper uses, often by reading AppConfig, resources or images. The public
 * methods look a preference up by key and forward to it; setValue also tells every registered
 * listener the key afterwards. Dependency names are attached only once all preferences are in the
 * map. Setting background_style can itself set background_layerset, so one call may notify
 * listeners of two keys.
 */
package com.cylatra.config;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;

import com.cylatra.application.App;
import com.cylatra.application.AppImages;
import com.cylatra.application.AppInfo;
import com.cylatra.application.LayerMath;
import com.cylatra.resources2.ResourceIds;
import com.cylatra.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All wallpaper settings, keyed by name. For most settings the stored value is an option index,
 * and getDisplay turns that index into the value actually used. Only keys registered in the
 * constructor exist; getValue, setValue, getIndex and getDisplay throw NullPointerException for
 * any other key, except that getIndex gives 0 for the null key of the done option.
 */
public class Settings {

    /**
     * Key to preference; the raw types let getValue and setValue pass plain Objects, so a value of
     * the wrong type fails only where a typed setValue override or a getDisplay uses it, with
     * ClassCastException.
     */
    private final Map<String, Preference> values = new HashMap();
    /**
     * Listeners in the order they were added; addListener keeps any one out of the list twice.
     */
    private final List<Listener> listeners = new ArrayList();

    public interface Listener {
        void onChanged(String str);
    }

    /**
     * Package-private; PreferenceStore.createSettings builds one and then loads stored values into
     * it. Touching WallpaperDefaults here reads resources through App.getContext(), so that
     * context must already be set.
     */
    Settings() {
        Preference preference;
        Map<String, Preference> map = this.values;
        // The third argument is the getCustomOptionCountFor count at construction, but getIndex
        // below ignores the stored field and asks again, so setIndex on this key changes nothing
        // visible.
        preference = new Preference<Integer, Bitmap>("background_style", Integer.valueOf(0), AppConfig.getCustomOptionCountFor()) {
            @Override
            public void setValue(Integer num) {
                super.setValue(num);
                // Values under getCustomOptionCount also pick the same number in
                // background_layerset. That nested Settings.setValue notifies listeners of
                // background_layerset before the outer call reports background_style. A null value
                // is stored first and then throws NullPointerException at this comparison.
                if (num < AppConfig.getCustomOptionCount()) {
                    Settings.this.setValue("background_layerset", num);
                }
            }

            @Override
            public int getIndex() {
                // Images are added and deleted while the app runs, so the count is taken anew.
                return AppConfig.getCustomOptionCountFor();
            }

            @Override
            public Bitmap getDisplay() {
                return computeDisplay();
            }

            public Bitmap computeDisplay() {
                return AppInfo.getBackgroundBitmap(getValue());
            }
        };
        map.put("background_style", preference);
        // Defaults to -1 and has no display form, since getDisplay is always null; its Integer
        // value is still saved and loaded by PreferenceStore.
        this.values.put("background_add", new Preference<Integer, Object>("background_add", Integer.valueOf(-1), 3) {
            @Override
            public Object getDisplay() {
                return null;
            }
        });
        map = this.values;
        // Bounded by getCustomOptionCount, the same limit background_style uses when it copies its
        // value in here; the display is the raw value.
        preference = new Preference<Integer, Integer>("background_layerset", Integer.valueOf(0), AppConfig.getCustomOptionCount()) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("background_layerset", preference);
        map = this.values;
        // Defaults to the full layer value from WallpaperDefaults, for example 107 for three
        // layers; the third argument is the parallax layer count.
        preference = new Preference<Integer, Integer>("background_layers", Integer.valueOf(WallpaperDefaults.defaultLayers), AppConfig.getParallaxLayers()) {
            @Override
            public void setValue(Integer num) {
                // The current value is read before anything is stored, because a toggle works on
                // the old mask.
                int computeDisplay = computeDisplay();
                // Values below 100 toggle a single layer in the current mask
                if (num < 100) {
                    // LayerMath is asked for that layer's state in the old mask and then given its
                    // negation, so the stored result depends on what was there before the call.
                    boolean enabled = LayerMath.isLayerEnabled(computeDisplay, num);
                    num = Integer.valueOf(LayerMath.setLayerEnabled(computeDisplay, num, !enabled));
                }
                // Values of 100 and up, such as the default of 100 plus the mask, skip the toggle
                // and are stored unchanged.
                super.setValue(num);
            }

            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("background_layers", preference);
        map = this.values;
        // Default option 1 of five; each getDisplay asks AppImages again for the bitmap.
        preference = new Preference<Integer, Bitmap>("background_settings", Integer.valueOf(1), 5) {
            @Override
            public Bitmap getDisplay() {
                return computeDisplay();
            }

            public Bitmap computeDisplay() {
                return AppImages.getSettingsBitmap(getValue());
            }
        };
        map.put("background_settings", preference);
        map = this.values;
        // One more option than getFramesNumber; the value goes straight to
        // AppImages.getFrameBitmap.
        preference = new Preference<Integer, Bitmap>("background_frame", Integer.valueOf(0), AppConfig.getFramesNumber() + 1) {
            @Override
            public Bitmap getDisplay() {
                return computeDisplay();
            }

            public Bitmap computeDisplay() {
                return AppImages.getFrameBitmap(getValue());
            }
        };
        map.put("background_frame", preference);
        map = this.values;
        // A String setting with 0 as its third argument; the display is the string itself, and
        // PreferenceStore saves it with putString.
        preference = new Preference<String, Object>("super_frame", "default", 0) {
            @Override
            public Object getDisplay() {
                return computeDisplay();
            }

            public String computeDisplay() {
                return getValue();
            }
        };
        map.put("super_frame", preference);
        map = this.values;
        // The default comes from a resource integer through WallpaperDefaults; three options,
        // shown raw.
        preference = new Preference<Integer, Integer>("background_parallax", Integer.valueOf(WallpaperDefaults.backgroundParallaxDefault), 3) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("background_parallax", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("element_style", Integer.valueOf(0), AppConfig.getStates() + (AppConfig.hasMulti() ? 1 : 0)) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // With hasMulti there is one extra option in front: 4 states give five options,
                // and stored 0..4 display as -1..3, so option 0 becomes -1. Without hasMulti the
                // value passes through.
                return !AppConfig.hasMulti() ? getValue() : Integer.valueOf(getValue() - 1);
            }
        };
        map.put("element_style", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("element_number", Integer.valueOf(2), 4) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // Default option 2 is the plain actor count. With 5 actors options 0..3 give 0, 2,
                // 5, 10, since 5/2 truncates to 2; with 1 actor they give 0, 1, 1, 2; with 0
                // actors every option gives 0. Values outside 0..3 fall into the default branch.
                int numberOfActors = AppConfig.getNumberOfActors();
                if (numberOfActors == 0) {
                    return Integer.valueOf(0);
                }
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(0);
                    case 1:
                        return numberOfActors <= 1 ? Integer.valueOf(1) : Integer.valueOf(numberOfActors / 2);
                    case 3:
                        return numberOfActors <= 1 ? Integer.valueOf(2) : Integer.valueOf(numberOfActors * 2);
                    default:
                        return numberOfActors <= 1 ? Integer.valueOf(1) : Integer.valueOf(numberOfActors);
                }
            }
        };
        map.put("element_number", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("element_size", Integer.valueOf(1), 3) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // The step is a quarter of the scale but at least 1: scale 10 gives 12, 10, 8 for
                // options 0..2, scale 3 gives 4, 3, 2, and scale 1 gives 2, 1, 1 because the small
                // option never drops below 1.
                int scale = AppConfig.getScale();
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(Math.max(1, scale / 4) + scale);
                    case 2:
                        return scale <= 1 ? Integer.valueOf(1) : Integer.valueOf(scale - Math.max(1, scale / 4));
                    default:
                        return Integer.valueOf(scale);
                }
            }
        };
        map.put("element_size", preference);
        map = this.values;
        preference = new Preference<Integer, Float>("element_speed", Integer.valueOf(2), 4) {
            @Override
            public Float getDisplay() {
                return computeDisplay();
            }

            public Float computeDisplay() {
                // getElementSpeed is divided by 100: 80 gives 0.8, so options 0..3 yield 0, 0.4,
                // 0.8, 1.2.
                float move = ((float) AppConfig.getElementSpeed()) / 100.0f;
                switch (getValue()) {
                    case 0:
                        return Float.valueOf(0.0f);
                    case 1:
                        return Float.valueOf(0.5f * move);
                    case 3:
                        return Float.valueOf(move * 1.5f);
                    default:
                        return Float.valueOf(move * 1.0f);
                }
            }
        };
        map.put("element_speed", preference);
        map = this.values;
        // One option per getSuperactorCount, shown raw.
        preference = new Preference<Integer, Integer>("superelement_style", Integer.valueOf(0), AppConfig.getSuperactorCount()) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("superelement_style", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("superelement_number", Integer.valueOf(2), 4) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // The same rule as element_number, driven by getSuperelementNumber: 4 gives 0, 2,
                // 4, 8 for options 0..3.
                int superelementNumber = AppConfig.getSuperelementNumber();
                if (superelementNumber == 0) {
                    return Integer.valueOf(0);
                }
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(0);
                    case 1:
                        return superelementNumber <= 1 ? Integer.valueOf(1) : Integer.valueOf(superelementNumber / 2);
                    case 3:
                        return superelementNumber <= 1 ? Integer.valueOf(2) : Integer.valueOf(superelementNumber * 2);
                    default:
                        return superelementNumber <= 1 ? Integer.valueOf(1) : Integer.valueOf(superelementNumber);
                }
            }
        };
        map.put("superelement_number", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("superelement_size", Integer.valueOf(1), 3) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // The same steps as element_size, driven by getSuperelementScale: 8 gives a step
                // of 2 and 10, 8, 6 for options 0..2.
                int superelementScale = AppConfig.getSuperelementScale();
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(Math.max(1, superelementScale / 4) + superelementScale);
                    case 2:
                        return superelementScale <= 1 ? Integer.valueOf(1) : Integer.valueOf(superelementScale - Math.max(1, superelementScale / 4));
                    default:
                        return Integer.valueOf(superelementScale);
                }
            }
        };
        map.put("superelement_size", preference);
        map = this.values;
        preference = new Preference<Integer, Float>("superelement_speed", Integer.valueOf(2), 4) {
            @Override
            public Float getDisplay() {
                return computeDisplay();
            }

            public Float computeDisplay() {
                // The same as element_speed but from getSuperelementSpeed: 120 gives 0, 0.6, 1.2,
                // 1.8 for options 0..3.
                float superelementSpeed = ((float) AppConfig.getSuperelementSpeed()) / 100.0f;
                switch (getValue()) {
                    case 0:
                        return Float.valueOf(0.0f);
                    case 1:
                        return Float.valueOf(0.5f * superelementSpeed);
                    case 3:
                        return Float.valueOf(superelementSpeed * 1.5f);
                    default:
                        return Float.valueOf(superelementSpeed * 1.0f);
                }
            }
        };
        map.put("superelement_speed", preference);
        map = this.values;
        // The default option is read from resources; there is one more option than
        // getClocksNumber.
        preference = new Preference<Integer, Integer>("clock_style", Integer.valueOf(WallpaperDefaults.clockStyleDefault), AppConfig.getClocksNumber() + 1) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("clock_style", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("clock_size", Integer.valueOf(1), 4) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // Option 0 is the largest: options 0..3 map to 80, 60, 40, 20, and any other value
                // to 60.
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(80);
                    case 2:
                        return Integer.valueOf(40);
                    case 3:
                        return Integer.valueOf(20);
                    default:
                        return Integer.valueOf(60);
                }
            }
        };
        map.put("clock_size", preference);
        map = this.values;
        // Nine positions, shown raw.
        preference = new Preference<Integer, Integer>("clock_position", Integer.valueOf(0), 9) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("clock_position", preference);
        map = this.values;
        // Free text that defaults to the empty string; the display is the text.
        preference = new Preference<String, Object>("yourname_text", "", 1) {
            @Override
            public Object getDisplay() {
                return computeDisplay();
            }

            public String computeDisplay() {
                return getValue();
            }
        };
        map.put("yourname_text", preference);
        map = this.values;
        // One option per getYournameNumber; the value goes to AppImages.getPatternBitmap.
        preference = new Preference<Integer, Bitmap>("yourname_pattern", Integer.valueOf(0), AppConfig.getYournameNumber()) {
            @Override
            public Bitmap getDisplay() {
                return computeDisplay();
            }

            public Bitmap computeDisplay() {
                return AppImages.getPatternBitmap(getValue());
            }
        };
        map.put("yourname_pattern", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("yourname_color", Integer.valueOf(0), AppConfig.getYournameColorCount()) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // Reads the color string array on every call and parses the entry at the stored
                // value. The value must be below the array length or the lookup throws, and an
                // entry Color.parseColor can't read throws IllegalArgumentException.
                return Integer.valueOf(Color.parseColor(App.getContext().getResources().getStringArray(ResourceIds.ArrayIds.yourname_color)[getValue()]));
            }
        };
        map.put("yourname_color", preference);
        map = this.values;
        preference = new Preference<Integer, Typeface>("yourname_typeface", Integer.valueOf(0), AppConfig.fontFileNames.length) {
            @Override
            public Typeface getDisplay() {
                return computeDisplay();
            }

            public Typeface computeDisplay() {
                // Option 0 is the system default, so fontFileNames[0] is never loaded; other
                // options call ImageUtils.loadTypeface on each getDisplay.
                return getValue() == 0 ? Typeface.DEFAULT : ImageUtils.loadTypeface(AppConfig.fontFileNames[getValue()]);
            }
        };
        map.put("yourname_typeface", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("yourname_size", Integer.valueOf(0), 4) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // The default option 0 is the largest: options 0..3 give 20, 15, 10, 7.
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(20);
                    case 2:
                        return Integer.valueOf(10);
                    case 3:
                        return Integer.valueOf(7);
                    default:
                        return Integer.valueOf(15);
                }
            }
        };
        map.put("yourname_size", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("yourname_position", Integer.valueOf(0), 9) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("yourname_position", preference);
        map = this.values;
        // Free text that defaults to empty, like yourname_text.
        preference = new Preference<String, Object>("emoji_items", "", 1) {
            @Override
            public Object getDisplay() {
                return computeDisplay();
            }

            public String computeDisplay() {
                return getValue();
            }
        };
        map.put("emoji_items", preference);
        map = this.values;
        // Five options, shown raw.
        preference = new Preference<Integer, Integer>("emoji_animation", Integer.valueOf(0), 5) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("emoji_animation", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("emoji_number", Integer.valueOf(1), 3) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // Options 0..2 give 1, 2, 4, and the default option 1 gives 2.
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(1);
                    case 2:
                        return Integer.valueOf(4);
                    default:
                        return Integer.valueOf(2);
                }
            }
        };
        map.put("emoji_number", preference);
        map = this.values;
        preference = new Preference<Integer, Integer>("emoji_size", Integer.valueOf(2), 4) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                // Options 0..3 give 3, 5, 8, 12, and the default option 2 gives 8.
                switch (getValue()) {
                    case 0:
                        return Integer.valueOf(3);
                    case 2:
                        return Integer.valueOf(8);
                    case 3:
                        return Integer.valueOf(12);
                    default:
                        return Integer.valueOf(5);
                }
            }
        };
        map.put("emoji_size", preference);
        map = this.values;
        preference = new Preference<Integer, Float>("emoji_speed", Integer.valueOf(2), 5) {
            @Override
            public Float getDisplay() {
                return computeDisplay();
            }

            public Float computeDisplay() {
                // Options 0..4 give 0, 0.5, 1.0, 1.5, 2.0, so the default option 2 is speed 1.0.
                switch (getValue()) {
                    case 0:
                        return Float.valueOf(0.0f);
                    case 1:
                        return Float.valueOf(0.5f);
                    case 3:
                        return Float.valueOf(1.5f);
                    case 4:
                        return Float.valueOf(2.0f);
                    default:
                        return Float.valueOf(1.0f);
                }
            }
        };
        map.put("emoji_speed", preference);
        map = this.values;
        // Two more options than getMagicStates, shown raw.
        preference = new Preference<Integer, Integer>("magictouch_style", Integer.valueOf(0), AppConfig.getMagicStates() + 2) {
            @Override
            public Integer getDisplay() {
                return computeDisplay();
            }

            public Integer computeDisplay() {
                return getValue();
            }
        };
        map.put("magictouch_style", preference);
        map = this.values;
        // Option 0 means silent; options 1 up to getRingtoneCount pick notification sounds in
        // cursor order.
        preference = new Preference<Integer, String>("magictouch_sound", Integer.valueOf(0), AppConfig.getRingtoneCount() + 1) {
            @Override
            public String getDisplay() {
                return computeDisplay();
            }

            public String computeDisplay() {
                // Silent gives the empty string without touching RingtoneManager.
                if (getValue() == 0) {
                    return "";
                }
                try {
                    // A new manager and cursor are made on every getDisplay call.
                    RingtoneManager ringtoneManager = new RingtoneManager(App.getContext());
                    ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
                    Cursor cursor = ringtoneManager.getCursor();
                    // No cursor means there is nothing to pick, so it is treated like silence.
                    if (cursor == null) {
                        return "";
                    }
                    try {
                        // Index 0 means no sound, so ringtones start at 1
                        cursor.moveToPosition(getValue() - 1);
                        // Column 0 is the row ID and column 2 is the URI, so the result has the
                        // form "uri/id". The cursor is closed even when reading a column throws.
                        String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                        String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                        return uri + "/" + id;
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // Any failure, in the query or in the column reads, is printed and gives the
                    // same empty string as silence, so callers can't tell them apart.
                    e.printStackTrace();
                    return "";
                }
            }
        };
        map.put("magictouch_sound", preference);
        // Default option 4 of five, the top of the curve below.
        this.values.put("magictouch_volume", new Preference<Integer, Float>("magictouch_volume", Integer.valueOf(4), 5) {
            @Override
            public Float getDisplay() {
                return computeDisplay();
            }

            public Float computeDisplay() {
                // Logarithmic volume curve
                int value = getValue() + 1;
                int index = getIndex() + 1;
                // With index 5, index+1 is 6: option 4 gives 1 - log 1/log 6 = 1.0, option 3 gives
                // 1 - log 2/log 6 ≈ 0.61, and option 0 gives 1 - log 5/log 6 ≈ 0.10. The curve
                // uses the stored index, so setIndex on this key changes it.
                return Float.valueOf(1.0f - ((float) (Math.log((index - value)) / Math.log((index)))));
            }
        });
        // These lines run after every put because values.get must find each key. Each call makes a
        // DependencyList with flags 0 and replaces any earlier one. background_layers names
        // itself, yourname_pattern and yourname_color name each other, and keys not listed keep
        // null dependencies.
        this.values.get("background_style").dependsOn(new String[]{"background_layers"});
        this.values.get("background_layers").dependsOn(new String[]{"background_layers"});
        this.values.get("element_style").dependsOn(new String[]{"element_size", "element_number"});
        this.values.get("superelement_style").dependsOn(new String[]{"superelement_size", "superelement_number"});
        this.values.get("clock_style").dependsOn(new String[]{"clock_size", "clock_position"});
        this.values.get("yourname_pattern").dependsOn(new String[]{"yourname_color"});
        this.values.get("yourname_color").dependsOn(new String[]{"yourname_pattern"});
    }

    /**
     * Gives the stored value, for most keys an option number, not the display form.
     */
    public Object getValue(String str) {
        return this.values.get(str).getValue();
    }

    /**
     * A live view of the map's keys in no fixed order; removing a key from it removes that
     * setting.
     */
    public Set<String> getKeys() {
        return this.values.keySet();
    }

    /**
     * For background_style this is the fresh recount, not the stored field.
     */
    public int getIndex(String str) {
        return str == null ? 0 : this.values.get(str).getIndex();
    }

    /**
     * Unknown keys throw NullPointerException; background_style ignores the new index, and the
     * volume curve of magictouch_volume shifts with it.
     */
    public void setIndex(String str, int i) {
        this.values.get(str).setIndex(i);
    }

    /**
     * Computed anew on each call; some keys load bitmaps or typefaces, read resources or query
     * ringtones, so repeated calls repeat that work.
     */
    public Object getDisplay(String str) {
        return this.values.get(str).getDisplay();
    }

    /**
     * Unlike the other lookups this gives null for an unknown key instead of throwing, and also
     * null for a known key that never had dependsOn called.
     */
    public DependencyList getDependencies(String str) {
        Preference preference = this.values.get(str);
        if (preference == null) {
            return null;
        }
        return preference.getDependencies();
    }

    public void setValue(String str, Object obj) {
        Preference preference = this.values.get(str);
        preference.setValue(obj);
        // Listeners run after the value is stored, on every call even if the value is unchanged,
        // and receive the preference's own key. A listener that adds or removes listeners during
        // the callback makes this loop throw ConcurrentModificationException.
        for (Listener onChanged : this.listeners) {
            onChanged.onChanged(preference.getKey());
        }
    }

    public void addListener(Listener listener) {
        // The check uses equals, so no listener is held twice and none is notified twice for one
        // change.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        // Removing a listener that isn't in the list does nothing.
        this.listeners.remove(listener);
    }
}
