package app.drawer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Вариант размера элемента: число ячеек по горизонтали и вертикали и подпись
 */
public final class SizeOption {
    public final int spanX;
    public final int spanY;
    public final String label;

    public SizeOption(int spanX, int spanY, String label) {
        this.spanX = spanX;
        this.spanY = spanY;
        this.label = label;
    }

    /**
     * Checks equality between size options
     */
    @Override
    public final boolean equals(Object other) {
        // Two options are equal only when both spans and the label match.
        if (this == other) return true;
        if (!(other instanceof SizeOption)) return false;
        SizeOption that = (SizeOption) other;
        if (this.spanX != that.spanX) return false;
        if (this.spanY != that.spanY) return false;
        if (!Intrinsics.areEqual(this.label, that.label)) return false;
        return true;
    }

    /**
     * Returns hash code for the size option
     */
    @Override
    public final int hashCode() {
        // Uses the same three fields as equals. For spanX 2 and spanY 1: 31 * 2 + 1 = 63, then 63
        // * 31 = 1953 plus the label hash.
        int result = Integer.hashCode(this.spanX);
        result = 31 * result + Integer.hashCode(this.spanY);
        // The label must be non-null here, or this throws.
        result = 31 * result + this.label.hashCode();
        return result;
    }

    /**
     * Returns string representation of the size option
     */
    @Override
    public final String toString() {
        return "SizeOption(spanX=" + this.spanX + ", spanY=" + this.spanY + ", label=" + this.label + ")";
    }
}
