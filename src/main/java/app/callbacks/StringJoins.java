package app.callbacks;

/**
 * Joins toast texts from their parts.
 */
public final class StringJoins {
    private StringJoins() {
    }

    /** Returns first followed by second, e.g. an app name and " добавлено на главный экран". */
    public static String join(String first, String second) {
        // A null part becomes the text "null" through Java string concatenation.
        return first + second;
    }
}
