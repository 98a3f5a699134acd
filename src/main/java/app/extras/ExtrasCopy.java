/*
 * Creates extras whose map starts with all entries of the given extras; a null source is rejected.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;

/**
 * A copy of existing extras.
 */
public final class ExtrasCopy extends ExtrasBase {
   public ExtrasCopy(ExtrasBase initialExtras) {
      Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
      this.map.putAll(initialExtras.map);
   }
}
