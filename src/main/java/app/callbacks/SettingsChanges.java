/*
 * Immutable record of six flags telling which parts of the settings changed, with value equality,
 * hashing and text form over all six fields.
 */
package app.callbacks;

public final class SettingsChanges {
   public final boolean hasChanges;
   public final boolean gridChanged;
   public final boolean buttonModeChanged;
   public final boolean labelsChanged;
   public final boolean iconPackChanged;
   public final boolean hiddenAppsChanged;

   /**
    * Each flag is stored as given; hasChanges is not derived from the other five, so callers must
    * set it consistently.
    */
   public SettingsChanges(boolean hasChanges, boolean gridChanged, boolean buttonModeChanged, boolean labelsChanged, boolean iconPackChanged, boolean hiddenAppsChanged) {
      this.hasChanges = hasChanges;
      this.gridChanged = gridChanged;
      this.buttonModeChanged = buttonModeChanged;
      this.labelsChanged = labelsChanged;
      this.iconPackChanged = iconPackChanged;
      this.hiddenAppsChanged = hiddenAppsChanged;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SettingsChanges)) {
         return false;
      } else {
         SettingsChanges changes = (SettingsChanges) other;
         if (this.hasChanges != changes.hasChanges) {
            return false;
         } else if (this.gridChanged != changes.gridChanged) {
            return false;
         } else if (this.buttonModeChanged != changes.buttonModeChanged) {
            return false;
         } else if (this.labelsChanged != changes.labelsChanged) {
            return false;
         } else if (this.iconPackChanged != changes.iconPackChanged) {
            return false;
         } else {
            return this.hiddenAppsChanged == changes.hiddenAppsChanged;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each flag adds 0 or 1 to a running product with 31, so equal objects always hash alike.
      // With only hasChanges true the result is 31^5 = 28629151; with all six true it is 29583456,
      // well within int range.
      int result = this.hasChanges ? 1 : 0;
      result = result * 31 + (this.gridChanged ? 1 : 0);
      result = result * 31 + (this.buttonModeChanged ? 1 : 0);
      result = result * 31 + (this.labelsChanged ? 1 : 0);
      result = result * 31 + (this.iconPackChanged ? 1 : 0);
      result = result * 31 + (this.hiddenAppsChanged ? 1 : 0);
      return result;
   }

   @Override
   public final String toString() {
      // Lists the fields in declaration order with their boolean values.
      return "SettingsChanges(hasChanges=" + this.hasChanges + ", gridChanged=" + this.gridChanged + ", buttonModeChanged=" + this.buttonModeChanged + ", labelsChanged=" + this.labelsChanged + ", iconPackChanged=" + this.iconPackChanged + ", hiddenAppsChanged=" + this.hiddenAppsChanged + ")";
   }
}
