/*
 * Shows whether this app holds the permissions granted over ADB and whether Shizuku is running and
 * allows it. It can start an activation coroutine, copy or share the matching "adb shell pm grant"
 * commands, and open Shizuku, its store page and system settings screens. onCreate inflates the
 * binding, gives each button a listener, fills the command text and registers a Shizuku
 * permission-result listener, which onDestroy removes. onResume refreshes the status, and methods
 * that touch binding must not run before onCreate.
 */
package com.taldetec.app.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.callbacks.AdbActivationTaskKt;
import app.callbacks.AdbButtonClickListener;
import app.callbacks.AdbHelperRef;
import app.callbacks.AdbToastRunnable;
import app.databinding.ActivityAdbHelperBinding;
import app.icons.ShizukuActivator;

import com.taldetec.app.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import shell.BinderConnectionHelper;

/**
 * The ADB helper: shows whether the permissions that only ADB can grant are granted, grants them
 * through Shizuku, and offers the ADB commands and the matching system screens.
 */
public final class AdbHelperActivity extends AppCompatActivity {
    /** The permissions the launcher needs from ADB: usage stats (app usage) and binding widgets. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.PACKAGE_USAGE_STATS,
            Manifest.permission.BIND_APPWIDGET,
    };
    /**
     * onShizukuPermissionResult ignores any answer that does not carry this code.
     */
    public static final int SHIZUKU_REQUEST_CODE = 1001;
    /**
     * Used both to find Shizuku's launch intent and to build its store and web links.
     */
    public static final String SHIZUKU_PACKAGE = "moe.shizuku.privileged.api";

    /**
     * Assigned in onCreate; checkPermissionStatus writes to its text views, so it must not run
     * earlier.
     */
    public ActivityAdbHelperBinding binding;
    public final ShizukuActivator shizukuHelper = new ShizukuActivator();
    /**
     * The same instance is passed to both add and remove, so the listener registered in onCreate
     * is the one removed in onDestroy.
     */
    public final AdbHelperRef permissionListener = new AdbHelperRef(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdbHelperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(new AdbButtonClickListener(this, 11));
        binding.activateButton.setOnClickListener(new AdbButtonClickListener(this, 3));
        binding.refreshButton.setOnClickListener(new AdbButtonClickListener(this, 4));
        binding.openShizukuButton.setOnClickListener(new AdbButtonClickListener(this, 5));
        binding.installShizukuButton.setOnClickListener(new AdbButtonClickListener(this, 10));
        binding.copyUsageButton.setOnClickListener(new AdbButtonClickListener(this, 8));
        binding.copyWidgetButton.setOnClickListener(new AdbButtonClickListener(this, 0));
        binding.copyAllButton.setOnClickListener(new AdbButtonClickListener(this, 1));
        binding.shareButton.setOnClickListener(new AdbButtonClickListener(this, 7));
        binding.developerOptionsButton.setOnClickListener(new AdbButtonClickListener(this, 2));
        binding.usageAccessButton.setOnClickListener(new AdbButtonClickListener(this, 9));
        binding.appSettingsButton.setOnClickListener(new AdbButtonClickListener(this, 6));
        // Set once here, since the text depends only on this app's package name and PERMISSIONS,
        // neither of which changes while the activity lives.
        binding.commandsText.setText(allCommands());
        BinderConnectionHelper.addRequestPermissionResultListener(permissionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on coming back from the system screens the buttons open.
        checkPermissionStatus();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so BinderConnectionHelper no longer holds this
        // activity through the listener.
        BinderConnectionHelper.removeRequestPermissionResultListener(permissionListener);
        super.onDestroy();
    }

    /** Shows, for each permission and for Shizuku, whether access is granted. */
    public void checkPermissionStatus() {
        StringBuilder lines = new StringBuilder();
        boolean allGranted = true;
        // Example: when usage access is allowed only through the app-op, the first test fails but
        // the second passes, so granted is true. BIND_APPWIDGET has only the permission test.
        for (String permission : PERMISSIONS) {
            // Usage access granted on its settings screen is an app-op, not a permission grant.
            boolean granted = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    || permission.equals(Manifest.permission.PACKAGE_USAGE_STATS)
                    && getSystemService(AppOpsManager.class).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
            // Once a single permission is missing, allGranted stays false for the rest of the
            // loop.
            allGranted &= granted;
            // A newline goes before every line except the first, so the text has no trailing
            // newline.
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append(getString(granted ? R.string.adb_permission_granted : R.string.adb_permission_missing, shortName(permission)));
        }
        binding.statusText.setText(allGranted ? R.string.adb_all_granted : R.string.adb_some_missing);
        binding.permissionsText.setText(lines);
        String shizuku;
        // When the binder does not answer, the Shizuku permission is not queried at all.
        if (!BinderConnectionHelper.pingBinder()) {
            shizuku = getString(R.string.adb_shizuku_not_running);
        } else {
            try {
                shizuku = getString(BinderConnectionHelper.checkSelfPermission() ? R.string.adb_shizuku_allowed : R.string.adb_shizuku_not_allowed);
            } catch (RuntimeException e) {
                // The status text shows the exception's message, or "null" when it has none,
                // instead of letting the exception escape.
                shizuku = getString(R.string.adb_shizuku_failed, String.valueOf(e.getMessage()));
            }
        }
        binding.shizukuStatusText.setText(shizuku);
    }

    /** Runs startAdbActivation in the activity's scope. */
    public void launchActivation() {
        // Runs in the lifecycle scope, so the coroutine is cancelled when the activity is
        // destroyed; the lambda hands this activity and the continuation to startAdbActivation.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> AdbActivationTaskKt.startAdbActivation(this, continuation));
    }

    /** The answer to the Shizuku permission request: run the activation again, or report the refusal. */
    public static void onShizukuPermissionResult(AdbHelperActivity activity, int requestCode, int grantResult) {
        // Both the activation and the status refresh use the views, so answers that arrive after
        // destruction are dropped.
        if (requestCode != SHIZUKU_REQUEST_CODE || activity.isDestroyed()) {
            return;
        }
        // On a grant the activation runs again from the start; on a refusal the status is
        // refreshed so the Shizuku line shows the new state.
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            activity.launchActivation();
        } else {
            new AdbToastRunnable(activity, activity.getString(R.string.adb_shizuku_denied), 1).run();
            activity.checkPermissionStatus();
        }
    }

    /** The shell command that grants a permission to a package. */
    public static String grantCommand(String packageName, String permission) {
        // Example: package "p" with android.permission.BIND_APPWIDGET gives "pm grant p
        // android.permission.BIND_APPWIDGET".
        return "pm grant " + packageName + " " + permission;
    }

    /** The last part of a permission name (PACKAGE_USAGE_STATS). */
    public static String shortName(String permission) {
        // Example: "android.permission.PACKAGE_USAGE_STATS" gives "PACKAGE_USAGE_STATS". With no
        // dot, lastIndexOf gives -1, so the whole string is returned.
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    public String adbCommand(String permission) {
        // The "adb shell" prefix makes the command one that is typed on a computer connected over
        // ADB.
        return "adb shell " + grantCommand(getPackageName(), permission);
    }

    public String allCommands() {
        // One command per permission, in PERMISSIONS order, separated by newlines with no trailing
        // one.
        StringBuilder commands = new StringBuilder();
        for (String permission : PERMISSIONS) {
            if (commands.length() > 0) {
                commands.append('\n');
            }
            commands.append(adbCommand(permission));
        }
        return commands.toString();
    }

    private void copy(String text, int toast) {
        // Replaces whatever the clipboard held, under the clip label "adb".
        getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("adb", text));
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    private void open(Intent intent) {
        // Turns a missing handler into a toast instead of a crash; every settings, share and
        // Shizuku action goes through here.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.adb_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** Back. */
    public static void onFirstButtonClick(AdbHelperActivity activity, View view) {
        activity.finish();
    }

    /** "✨ АКТИВИРОВАТЬ РАЗРЕШЕНИЯ". */
    public static void onSecondButtonClick(AdbHelperActivity activity, View view) {
        activity.launchActivation();
    }

    /** Check the status again. */
    public static void onThirdButtonClick(AdbHelperActivity activity, View view) {
        activity.checkPermissionStatus();
        // The toast comes after the refresh, so it appears once the status texts hold the new
        // values.
        Toast.makeText(activity, R.string.adb_status_updated, Toast.LENGTH_SHORT).show();
    }

    /** Open the Shizuku app. */
    public static void onFourthButtonClick(AdbHelperActivity activity, View view) {
        // Null when Shizuku is not installed or has no launchable activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(SHIZUKU_PACKAGE);
        if (intent == null) {
            Toast.makeText(activity, R.string.adb_shizuku_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.open(intent);
    }

    /** Install Shizuku: its store page, or the web page when no store app is there. */
    public static void onFifthButtonClick(AdbHelperActivity activity, View view) {
        try {
            // Called directly rather than through open, because its ActivityNotFoundException must
            // trigger the web fallback. The fallback goes through open, so a second failure only
            // shows a toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SHIZUKU_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            activity.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SHIZUKU_PACKAGE)));
        }
    }

    /** Copy the usage-stats command. */
    public static void onSixthButtonClick(AdbHelperActivity activity, View view) {
        activity.copy(activity.adbCommand(Manifest.permission.PACKAGE_USAGE_STATS), R.string.adb_copied);
    }

    /** Copy the widget command. */
    public static void onSeventhButtonClick(AdbHelperActivity activity, View view) {
        activity.copy(activity.adbCommand(Manifest.permission.BIND_APPWIDGET), R.string.adb_copied);
    }

    /** Copy all commands. */
    public static void onEighthButtonClick(AdbHelperActivity activity, View view) {
        activity.copy(activity.allCommands(), R.string.adb_copied_all);
    }

    /** Share the commands. */
    public static void onNinthButtonClick(AdbHelperActivity activity, View view) {
        // The chooser lets the user pick the target app, and open covers the case where nothing
        // can receive text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.allCommands());
        activity.open(Intent.createChooser(send, activity.getString(R.string.adb_share)));
    }

    /** Developer options (USB / wireless debugging). */
    public static void onTenthButtonClick(AdbHelperActivity activity, View view) {
        activity.open(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    /** Usage access settings. */
    public static void onEleventhButtonClick(AdbHelperActivity activity, View view) {
        activity.open(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /** This app's details screen. */
    public static void onTwelfthButtonClick(AdbHelperActivity activity, View view) {
        // The "package" URI with this app's name makes the settings screen show this app's
        // details.
        activity.open(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
