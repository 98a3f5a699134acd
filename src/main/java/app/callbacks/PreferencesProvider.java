/*
 * Function0 that hands out the LauncherPreferences held by the LauncherApplication singleton. The
 * four shared instances differ only in index, and since every branch of both invoke and
 * getPreferences does the same lookup, any of them can be used in place of another.
 */
package app.callbacks;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.data.preferences.LauncherPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreferencesProvider extends Lambda implements Function0 {
   /**
    * Constructing new instances is not needed, since index has no effect on the result.
    */
   public static final PreferencesProvider PROVIDER_0 = new PreferencesProvider(0);
   public static final PreferencesProvider PROVIDER_1 = new PreferencesProvider(1);
   public static final PreferencesProvider PROVIDER_2 = new PreferencesProvider(2);
   public static final PreferencesProvider PROVIDER_3 = new PreferencesProvider(3);
   public final int index;

   public PreferencesProvider(int index) {
      // Arity 0 matches the argument-less invoke.
      super(0);
      this.index = index;
   }

   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0:
            return this.getPreferences();
         case 1:
            return this.getPreferences();
         case 2:
            return this.getPreferences();
         default:
            return this.getPreferences();
      }
   }

   /**
    * Every branch reads LauncherApplication's preferences, so index never changes the result.
    */
   public final LauncherPreferences getPreferences() {
      // Nothing is cached; each call looks up the application instance again.
      switch (this.index) {
         case 0: {
            LauncherApplication application = LauncherApplication.instance;
            return LauncherApplication.getInstance().getPreferences();
         }
         case 1: {
            LauncherApplication application = LauncherApplication.instance;
            return LauncherApplication.getInstance().getPreferences();
         }
         case 2: {
            LauncherApplication application = LauncherApplication.instance;
            return LauncherApplication.getInstance().getPreferences();
         }
         default: {
            LauncherApplication application = LauncherApplication.instance;
            return LauncherApplication.getInstance().getPreferences();
         }
      }
   }
}
