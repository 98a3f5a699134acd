/*
 * Inflates the ADB helper layout, whose root is a ScrollView, and resolves each button and text
 * view by id once in the constructor, exposing them as final fields. The root itself stays private
 * and is reached only through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.taldetec.app.R;

/**
 * View binding of layout activity_adb_helper (the ADB helper screen).
 */
public final class ActivityAdbHelperBinding implements ViewBinding {
    /**
     * Private, so callers pass the root on through getRoot, for example to setContentView.
     */
    private final ScrollView rootView;
    public final Button backButton;
    public final TextView statusText;
    public final TextView permissionsText;
    public final TextView shizukuStatusText;
    public final Button activateButton;
    public final Button refreshButton;
    public final Button openShizukuButton;
    public final Button installShizukuButton;
    public final TextView commandsText;
    public final Button copyUsageButton;
    public final Button copyWidgetButton;
    public final Button copyAllButton;
    public final Button shareButton;
    public final Button developerOptionsButton;
    public final Button usageAccessButton;
    public final Button appSettingsButton;

    private ActivityAdbHelperBinding(ScrollView rootView) {
        this.rootView = rootView;
        // Field names do not always match the ids: most ids carry an adb prefix, but
        // activateButton's does not. A renamed id has to be changed here too, and a missing id
        // leaves its field null.
        backButton = rootView.findViewById(R.id.adbBackButton);
        statusText = rootView.findViewById(R.id.adbStatusText);
        permissionsText = rootView.findViewById(R.id.adbPermissionsText);
        shizukuStatusText = rootView.findViewById(R.id.adbShizukuStatusText);
        activateButton = rootView.findViewById(R.id.activateButton);
        refreshButton = rootView.findViewById(R.id.adbRefreshButton);
        openShizukuButton = rootView.findViewById(R.id.adbOpenShizukuButton);
        installShizukuButton = rootView.findViewById(R.id.adbInstallShizukuButton);
        commandsText = rootView.findViewById(R.id.adbCommandsText);
        copyUsageButton = rootView.findViewById(R.id.adbCopyUsageButton);
        copyWidgetButton = rootView.findViewById(R.id.adbCopyWidgetButton);
        copyAllButton = rootView.findViewById(R.id.adbCopyAllButton);
        shareButton = rootView.findViewById(R.id.adbShareButton);
        developerOptionsButton = rootView.findViewById(R.id.adbDeveloperOptionsButton);
        usageAccessButton = rootView.findViewById(R.id.adbUsageAccessButton);
        appSettingsButton = rootView.findViewById(R.id.adbAppSettingsButton);
    }

    public static ActivityAdbHelperBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a ScrollView. With a null parent and no
        // attach, the caller adds the root itself.
        return new ActivityAdbHelperBinding((ScrollView) inflater.inflate(R.layout.activity_adb_helper, null, false));
    }

    /**
     * The return type is narrowed to ScrollView, so callers get the concrete type without casting.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
