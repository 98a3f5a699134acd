/*
 * Holds a single static, insertion-ordered map shared by all callers.
 */
package app.icons;

import java.util.LinkedHashMap;

public abstract class IconRegistry {
   public static final LinkedHashMap registry = new LinkedHashMap<>();

}
