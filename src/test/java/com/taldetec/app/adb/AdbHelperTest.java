/*
 * Drives AdbHelperActivity against a ShizukuStandIn: each test resets the Shizuku client flag and
 * the usage app-op, makes a new ShizukuStandIn, opens the screen, clicks its buttons, and checks
 * the shown texts, toasts, started intents and the requests and shell commands that ShizukuStandIn
 * records. Results of activation arrive asynchronously, so activate and await poll the main looper
 * until a new toast appears. tearDown destroys the activity and kills the ShizukuStandIn so
 * nothing carries into the next test.
 */
package com.taldetec.app.adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.taldetec.app.SampleApps;
import com.taldetec.app.ui.AdbHelperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import moe.shizuku.api.BinderContainer;
import java.util.function.BooleanSupplier;

import remote.RemoteServiceStub;
import rikka.shizuku.Shizuku;
import shizuku.ShizukuStandIn;

/** The ADB helper screen and its Shizuku client, run against the Shizuku stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdbHelperTest {
    /**
     * The exact grant commands; tests compare them with what the shell received, in this order,
     * and with the copied text.
     */
    private static final String USAGE = "pm grant com.taldetec.app " + Manifest.permission.PACKAGE_USAGE_STATS;
    private static final String WIDGET = "pm grant com.taldetec.app " + Manifest.permission.BIND_APPWIDGET;
    /**
     * The idle label of the activate button; activate checks that the button shows it again after
     * every run.
     */
    private static final String ACTIVATE = "✨ АКТИВИРОВАТЬ РАЗРЕШЕНИЯ";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AdbHelperActivity> controller;
    private AdbHelperActivity activity;
    /**
     * Replaced in setUp and again for each version in forwardedCallsMatchTheServiceVersion.
     */
    private ShizukuStandIn shizuku;

    @Before
    public void setUp() {
        // Each test is a new app process: the client library's process-wide flag starts unset, and
        // usage access starts at the device's default.
        ReflectionHelpers.setStaticField(Shizuku.class, "preV11", false);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shizuku = new ShizukuStandIn();
    }

    @After
    public void tearDown() {
        // Null in a test that never called open.
        if (controller != null) {
            // Runs the rest of the lifecycle so the activity can release what it registered before
            // the service is killed.
            controller.pause().stop().destroy();
        }
        // Killed after the activity is gone, so no later test sees a live service.
        shizuku.kill();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the screen has already
        // read its status once.
        controller = Robolectric.buildActivity(AdbHelperActivity.class).setup();
        activity = controller.get();
    }

    private static String text(View view) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((android.widget.TextView) view).getText());
    }

    /**
     * Up to 100 rounds of draining the main looper and sleeping 50 ms, about 5 seconds; the sleep
     * gives work on other threads time to post its result. A final idle and assert fail the test
     * if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks the activate button and returns the next toast, checking that the button came back. */
    private String activate() throws InterruptedException {
        // The count is taken before the click, so the wait is for a new toast, not for one left
        // from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        activity.binding.activateButton.performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(activity.binding.activateButton.isEnabled());
        assertEquals(ACTIVATE, text(activity.binding.activateButton));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void statusShowsWhichPermissionsAreGranted() {
        open();
        // Fresh state: neither permission is granted and no service is running.
        assertEquals("⚠️ Не все разрешения выданы", text(activity.binding.statusText));
        assertEquals("❌ PACKAGE_USAGE_STATS — не выдано\n❌ BIND_APPWIDGET — не выдано", text(activity.binding.permissionsText));
        assertEquals("Shizuku не запущен", text(activity.binding.shizukuStatusText));

        // Usage access given on its settings screen is an app-op.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The refresh click picks up both the allowed app-op and the started service without
        // reopening the screen.
        shizuku.start(app);
        activity.binding.refreshButton.performClick();
        assertEquals("✅ PACKAGE_USAGE_STATS — выдано\n❌ BIND_APPWIDGET — не выдано", text(activity.binding.permissionsText));
        // The service answers, but permissionGranted is still false.
        assertEquals("Shizuku: доступ не разрешён", text(activity.binding.shizukuStatusText));
        assertEquals("Статус обновлён", ShadowToast.getTextOfLatestToast());

        shizuku.failure = new IllegalStateException("сбой");
        activity.binding.refreshButton.performClick();
        // The failure's message is shown in the Shizuku status line.
        assertEquals("Shizuku: ошибка — сбой", text(activity.binding.shizukuStatusText));

        shizuku.failure = null;
        shadowOf(app).grantPermissions(Manifest.permission.BIND_APPWIDGET);
        shizuku.permissionGranted = true;
        // Only pause and resume run here, no refresh click, so the screen must re-read its status
        // when it resumes.
        controller.pause().resume(); // back from a system screen
        assertEquals("✅ Все разрешения выданы", text(activity.binding.statusText));
        assertEquals("Shizuku: доступ разрешён", text(activity.binding.shizukuStatusText));
    }

    // The user allows the app in Shizuku's dialog, the grant commands run through the user service
    @Test
    public void activateGrantsThroughShizukuAfterTheUserAllows() throws Exception {
        // ShizukuStandIn grants when asked; the request count is checked as 1 below.
        shizuku.grantOnRequest = true;
        shizuku.shell = command -> {
            // The permission is the last word of the command, so for USAGE the text after the last
            // space is the PACKAGE_USAGE_STATS name; exit code 0 means success.
            shadowOf(app).grantPermissions(command.substring(command.lastIndexOf(' ') + 1));
            return 0;
        };
        // On a device Shizuku hands its binder to the provider that the manifest declares.
        Bundle extras = new Bundle();
        extras.putParcelable("moe.shizuku.privileged.api.intent.extra.BINDER", new BinderContainer(shizuku));
        // The binder reaches the client through the app's provider instead of
        // ShizukuStandIn.start.
        app.getContentResolver().call(Uri.parse("content://com.taldetec.app.shizuku"), "sendBinder", null, extras);
        open();

        assertEquals("✅ Разрешения выданы", activate());
        assertEquals(1, shizuku.permissionRequests);
        // Both commands ran, usage first, through the user service.
        assertEquals(Arrays.asList(USAGE, WIDGET), shizuku.commands);
        assertEquals("✅ Все разрешения выданы", text(activity.binding.statusText));
        assertEquals("Shizuku: доступ разрешён", text(activity.binding.shizukuStatusText));

        // The user service's process restarts: the connection is told again, the finished activation is not resumed.
        shizuku.connection.connected(shizuku.userService);
        // Draining the looper runs whatever the reconnect posted; the test passes as long as that
        // raises nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Refusal and failures each end in an error toast with the button restored
    @Test
    public void activateReportsRefusalAndFailures() throws Exception {
        open();
        // With no service the toast comes back without any permission request.
        assertEquals("Shizuku не запущен", activate());

        shizuku.start(app);
        assertEquals("❌ Доступ к Shizuku отклонён", activate());
        assertEquals(1, shizuku.permissionRequests);
        // After a refusal no shell command is run.
        assertTrue(shizuku.commands.isEmpty());
        assertEquals("Shizuku: доступ не разрешён", text(activity.binding.shizukuStatusText));

        shizuku.permissionGranted = true;
        // Only the widget command fails with exit code 1; the toast names just that permission,
        // and the usage command still ran.
        shizuku.shell = command -> command.equals(WIDGET) ? 1 : 0;
        assertEquals("❌ Не удалось выдать: BIND_APPWIDGET", activate());
        assertEquals(Arrays.asList(USAGE, WIDGET), shizuku.commands);

        shizuku.failure = new IllegalStateException("сбой");
        // A thrown failure ends in the error toast with its message, and the button is still
        // restored.
        assertEquals("❌ Ошибка: сбой", activate());
    }

    // ShizukuBinderProxy's parcel: flags inside it from v13 on, none before (pre-11 services know no attachApplication; last, as the library keeps that for the process)
    @Test
    public void forwardedCallsMatchTheServiceVersion() throws Exception {
        open();
        for (int version : new int[] {13, 12, 10}) {
            // A new ShizukuStandIn per version, so recorded commands and flags belong to that
            // version only.
            shizuku.kill();
            shizuku = new ShizukuStandIn();
            shizuku.version = version;
            shizuku.permissionGranted = true;
            shizuku.shell = command -> 0;
            shizuku.start(app);
            assertEquals("v" + version, "✅ Разрешения выданы", activate());
            assertEquals(Arrays.asList(USAGE, WIDGET), shizuku.commands);
            // The exec call is forwarded to the user service binder with the exec transaction code
            // and outer flags 0.
            assertSame(shizuku.userService, shizuku.lastTarget);
            assertEquals(RemoteServiceStub.TRANSACTION_exec, shizuku.lastCode);
            assertEquals(0, shizuku.lastOuterFlags);
            // From v13 the forwarded parcel carries flags 0 inside it; below that it carries none,
            // read back as null.
            if (version >= 13) {
                assertEquals(Integer.valueOf(0), shizuku.lastFlags);
            } else {
                assertNull(shizuku.lastFlags);
            }
        }
    }

    // The copy buttons put the shown ADB commands on the clipboard
    @Test
    public void copyButtonsCopyTheShownCommands() {
        open();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        String all = text(activity.binding.commandsText);
        // One line per command, each prefixed with "adb shell ", joined by a newline.
        assertEquals("adb shell " + USAGE + "\nadb shell " + WIDGET, all);

        activity.binding.copyUsageButton.performClick();
        assertEquals("adb shell " + USAGE, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // A single command and all commands each show their own toast.
        assertEquals("Команда скопирована", ShadowToast.getTextOfLatestToast());
        activity.binding.copyWidgetButton.performClick();
        assertEquals("adb shell " + WIDGET, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        activity.binding.copyAllButton.performClick();
        assertEquals(all, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("Команды скопированы", ShadowToast.getTextOfLatestToast());
    }

    // The other buttons open Shizuku, its store page, the share sheet and the system screens, or say why not
    @Test
    public void buttonsOpenTheirScreens() {
        open();
        activity.binding.openShizukuButton.performClick();
        // With no Shizuku package installed the button only shows a toast.
        assertEquals("Shizuku не установлен", ShadowToast.getTextOfLatestToast());
        // Installed as a sample app, so it has a launcher activity to open.
        SampleApps.install(app, ShizukuStandIn.PACKAGE, "Shizuku");
        activity.binding.openShizukuButton.performClick();
        assertEquals(ShizukuStandIn.PACKAGE, next().getPackage());

        activity.binding.installShizukuButton.performClick();
        assertEquals(Uri.parse("market://details?id=" + ShizukuStandIn.PACKAGE), next().getData());
        activity.binding.shareButton.performClick();
        // A chooser intent holds the SEND intent in EXTRA_INTENT, so the inner intent is unpacked
        // first.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(activity.binding.commandsText), send.getStringExtra(Intent.EXTRA_TEXT));
        activity.binding.developerOptionsButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, next().getAction());
        activity.binding.usageAccessButton.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        activity.binding.appSettingsButton.performClick();
        Intent details = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.taldetec.app"), details.getData());

        // No store app: the web page; no settings app: a toast.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ShizukuStandIn.PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Only the web page resolves, so the install button must fall back to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.binding.installShizukuButton.performClick();
        assertEquals(web.getData(), next().getData());
        activity.binding.developerOptionsButton.performClick();
        // Nothing was started, and the screen says so in a toast.
        assertNull(next());
        assertEquals("Не найдено приложение для этого действия", ShadowToast.getTextOfLatestToast());

        activity.binding.backButton.performClick();
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private Intent next() {
        // Takes the next started intent off the shadow's queue; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
