/*
 * Acts as a one-argument callback whose branch is chosen by caseIndex, with captured holding the
 * object that branch casts and uses. The first three branches handle UI picks: storing an icon
 * pack and announcing it by broadcast, adding a clock widget of a chosen size, and routing a
 * widget picker entry to the clock size dialog. The next three render a collection element, cut a
 * substring by range and copy an exception. Any other index cancels a captured Job.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.collections.AbstractCollection;
import kotlinx.coroutines.Job;
import kotlin.text.StringsKt;
import kotlin.ranges.IntRange;
import app.widgets.WidgetPickerEntry;
import app.widgets.ClockWidgetSizeDialog;
import app.drawer.SizeOption;
import app.widgets.WidgetPickerFragment;

import com.taldetec.app.data.model.IconPack;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.SettingsActivity;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DispatchLambda extends Lambda implements Function1 {
   /**
    * Values 0 to 5 have their own case; every other value falls to the Job cancellation.
    */
   public final int caseIndex;
   /**
    * Its type must match the branch (SettingsActivity, ClockWidgetSizeDialog,
    * WidgetPickerFragment, AbstractCollection, CharSequence, Function1, Job in case order), or the
    * cast throws ClassCastException.
    */
   public final Object captured;

   public DispatchLambda(int caseIndex, Object captured) {
      super(1);
      this.caseIndex = caseIndex;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object arg) {
      Unit unit = Unit.INSTANCE;
      switch (this.caseIndex) {
         case 0: {
            IconPack iconPack = (IconPack) arg;
            Intrinsics.checkNotNullParameter(iconPack, "iconPack");
            String packageName;
            // A null package name is what gets stored for the system default pack.
            if (iconPack.isSystemDefault()) {
               packageName = null;
            } else {
               packageName = iconPack.getPackageName();
            }

            SettingsActivity activity = (SettingsActivity) this.captured;
            activity.getPreferences().setIconPackPackageName(packageName);
            Toast.makeText(activity, iconPack.isSystemDefault() ? "Выбраны системные иконки" : ("Выбран пак иконок: " + iconPack.getName()), 0).show();
            // Sent after the preference write; IconPackChangeReceiver listens for this action and
            // starts the home screen icon refresh.
            activity.sendBroadcast(new Intent("com.taldetec.ICON_PACK_CHANGED"));
            return unit;
         }
         case 1: {
            SizeOption sizeOption = (SizeOption) arg;
            Intrinsics.checkNotNullParameter(sizeOption, "sizeOption");
            ClockWidgetSizeDialog dialog = (ClockWidgetSizeDialog) this.captured;
            ClockWidgetManager manager = dialog.clockWidgetManager;
            // Without a manager nothing is added, but the dialog is still dismissed.
            if (manager != null) {
               manager.activity.addClockWidget(sizeOption.spanX, sizeOption.spanY);
            }

            dialog.dismiss();
            return unit;
         }
         case 2: {
            WidgetPickerEntry widgetItem = (WidgetPickerEntry) arg;
            Intrinsics.checkNotNullParameter(widgetItem, "widgetItem");
            if (widgetItem.isBuiltIn) {
               WidgetPickerFragment picker = (WidgetPickerFragment) this.captured;
               FragmentActivity hostActivity = picker.getActivity();
               // Only a HomeScreenActivity host can take the clock widget; any other host leaves
               // the picker open and nothing happens.
               HomeScreenActivity homeActivity = hostActivity instanceof HomeScreenActivity ? (HomeScreenActivity) hostActivity : null;
               if (homeActivity != null) {
                  ClockWidgetManager manager = new ClockWidgetManager(homeActivity);
                  ClockWidgetSizeDialog dialog = new ClockWidgetSizeDialog();
                  // The manager is set before show so the size pick handled in case 1 can reach
                  // the activity.
                  dialog.clockWidgetManager = manager;
                  picker.dismiss();
                  dialog.show(homeActivity.getSupportFragmentManager(), "ClockWidgetSizeDialog");
               }
            } else {
               // Duration 1 is Toast.LENGTH_LONG, and the picker stays open.
               Toast.makeText(((WidgetPickerFragment) this.captured).getActivity(), "Пока нельзя использовать сторонние виджеты. Будет добавлено в следующих обновлениях", 1).show();
            }

            return unit;
         }
         case 3:
            // Printing the collection as its own element would recurse back into its toString, so
            // a fixed marker is shown instead.
            return arg == (AbstractCollection) this.captured ? "(this Collection)" : String.valueOf(arg);
         case 4: {
            IntRange it = (IntRange) arg;
            Intrinsics.checkNotNullParameter(it, "it");
            // The range is inclusive: 1..3 on "abcdef" gives "bcd".
            return StringsKt.substring((CharSequence) this.captured, it);
         }
         case 5: {
            Throwable exception = (Throwable) arg;
            Function1 factory = (Function1) this.captured;
            Object result;

            try {
               Throwable copy = (Throwable) factory.invoke(exception);
               result = copy;
               // A copy that changed the message is not used
               if (!Intrinsics.areEqual(exception.getMessage(), copy.getMessage()) && !Intrinsics.areEqual(copy.getMessage(), exception.toString())) {
                  result = null;
               }
            } catch (Throwable failure) {
               // Any failure, including a null copy whose getMessage call throws, turns into a
               // Result failure and the branch returns null.
               result = ResultKt.createFailure(failure);
            }

            return (Throwable) (result instanceof Result.Failure ? null : result);
         }
         default: {
            Throwable cause = (Throwable) arg;
            ((Job) this.captured).cancel(null);
            return unit;
         }
      }
   }
}
