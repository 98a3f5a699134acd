/*
 * Immutable holder for one icon-pack choice; all four values are set in the constructor and then
 * only read.
 */
package com.taldetec.app.data.model;

import android.graphics.drawable.Drawable;

/**
 * An installed icon pack, or (systemDefault) the entry that stands for the system icons.
 */
public final class IconPack {
    private final String name;
    private final String packageName;
    private final Drawable icon;
    private final boolean systemDefault;

    public IconPack(String name, String packageName, Drawable icon, boolean systemDefault) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.systemDefault = systemDefault;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the same Drawable instance that was passed in, so every caller shares its state and
     * bounds.
     */
    public Drawable getIcon() {
        return icon;
    }

    public boolean isSystemDefault() {
        return systemDefault;
    }
}
