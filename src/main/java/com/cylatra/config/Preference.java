/*
 * Holds one setting's key, its current value, an int index and an optional DependencyList;
 * subclasses give getDisplay to turn the value into its usable form. The value starts as the
 * default and setValue overwrites it, so no separate default is kept.
 */
package com.cylatra.config;

abstract class Preference<T, E> {
    private String key;
    private T value;

    private int index;

    private DependencyList dependencies;

    Preference(String key, T defaultValue, int index) {
        this.key = key;
        this.value = defaultValue;
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract E getDisplay();

    public DependencyList getDependencies() {
        return dependencies;
    }

    /**
     * Replaces any earlier list, with flags 0, and returns this so the call can chain.
     */
    protected Preference<T, E> dependsOn(String... names) {
        this.dependencies = new DependencyList(names);
        return this;
    }
}
