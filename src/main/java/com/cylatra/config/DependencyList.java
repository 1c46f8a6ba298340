/*
 * Holds an ordered list of dependency names and an int of flags, both fixed at construction; the
 * names-only constructor uses flags 0. getNames returns the list itself, so a caller's changes to
 * it show through.
 */
package com.cylatra.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DependencyList {

    private List<String> names = new ArrayList<String>();
    private int flags;

    public DependencyList(int flags, String... dependencyNames) {
        this.flags = flags;
        Collections.addAll(this.names, dependencyNames);
    }

    public DependencyList(String... dependencyNames) {
        this(0, dependencyNames);
    }

    public int getFlags() {
        return this.flags;
    }

    public List<String> getNames() {
        return this.names;
    }
}
