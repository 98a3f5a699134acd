package com.taldetec.app.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The packages ticked in the hidden-apps chooser, shared by the chooser and the app-list loader.
 */
public final class SelectionManager {
    private static final Set<String> selection = Collections.synchronizedSet(new HashSet<>());

    private SelectionManager() {
    }

    public static void addSelection(String packageName) {
        selection.add(packageName);
    }

    public static void removeSelection(String packageName) {
        selection.remove(packageName);
    }

    /** A copy of the current selection. */
    public static Set<String> getSelection() {
        // Copying iterates the set, and a synchronizedSet must be iterated while holding its lock.
        synchronized (selection) {
            return new HashSet<>(selection);
        }
    }

    public static void clearSelection() {
        selection.clear();
    }
}
