package app.extras;

import runtime.KotlinSupport;

/**
 * A copy of existing extras.
 */
public final class ExtrasCopy extends ExtrasBase {
   public ExtrasCopy(ExtrasBase initialExtras) {
      KotlinSupport.checkParameterNotNull(initialExtras, "initialExtras");
      // Starts from every entry that initialExtras holds when this copy is built.
      this.map.putAll(initialExtras.map);
   }
}
