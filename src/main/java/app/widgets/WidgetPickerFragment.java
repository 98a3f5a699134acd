/*
 * Builds the entry list once per view creation and hands each tap to one of two paths. The
 * built-in clock goes through a DispatchLambda of kind 2. A system widget's provider goes to
 * HomeScreenActivity through a HomeItemAction of kind 1.
 */
package app.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.DispatchLambda;
import app.callbacks.HomeItemAction;

import com.taldetec.app.R;
import com.taldetec.app.ui.HomeScreenActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Lists the built-in clock and the installed widget providers. The clock opens its size dialog;
 * a system widget is handed to the home screen to be bound and placed.
 */
public final class WidgetPickerFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_widget_picker, container, false);
        RecyclerView list = root.findViewById(R.id.widgetList);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        DispatchLambda builtInClick = new DispatchLambda(2, this);
        list.setAdapter(new WidgetPickerAdapter(loadEntries(requireContext()), entry -> {
            WidgetPickerEntry picked = (WidgetPickerEntry) entry;
            // A system widget picked while the host is not a HomeScreenActivity also takes the
            // builtInClick path, since there is no home screen to receive it.
            if (picked.isBuiltIn || !(getActivity() instanceof HomeScreenActivity)) {
                builtInClick.invoke(picked);
            } else {
                HomeScreenActivity activity = (HomeScreenActivity) getActivity();
                // The picker is dismissed before the provider is passed on. The activity reference
                // is taken first, so it is still at hand.
                dismiss();
                new HomeItemAction(activity, 1).invoke(picked.providerInfo);
            }
            return Unit.INSTANCE;
        }));
        return root;
    }

    /** The built-in clock first, then every installed provider. */
    public static List<WidgetPickerEntry> loadEntries(Context context) {
        List<WidgetPickerEntry> entries = new ArrayList<>();
        // The clock entry has no icon and no provider; its isBuiltIn flag is what selects the
        // clock path.
        entries.add(new WidgetPickerEntry(true, context.getString(R.string.home_clock_widget), null, null));
        PackageManager packageManager = context.getPackageManager();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // With no widget manager available, only the clock entry is offered.
        if (manager != null) {
            for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
                Drawable icon = null;
                try {
                    icon = info.loadIcon(context, context.getResources().getDisplayMetrics().densityDpi);
                } catch (RuntimeException e) {
                    // A provider without a loadable icon is listed with its name only.
                }
                String label = info.loadLabel(packageManager);
                // When a provider has no label, its component name in short form is shown instead.
                entries.add(new WidgetPickerEntry(false, label != null ? label : info.provider.flattenToShortString(), icon, info));
            }
        }
        return entries;
    }
}
