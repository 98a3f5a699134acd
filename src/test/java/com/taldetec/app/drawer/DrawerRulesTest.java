/*
 * Checks rules the drawer depends on, using the Drawers helpers: paging by
 * PaginatedGridLayoutManager when the button-phone grid is on, handling of each package broadcast,
 * a reload racing an app update, hidden mode switched while the drawer is open, and the drawer
 * standing alone without the home screen. Each test starts from reset(), then drives the open
 * dialog with key events and broadcasts. Because loads run on real threads, it waits with waitFor,
 * or it advances the main looper clock with later so delayed messages run.
 */
package com.taldetec.app.drawer;

import static com.taldetec.app.drawer.Drawers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import app.drawer.HomeFragment;
import app.home.HiddenAppsController;

import com.taldetec.app.SampleApps;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the drawer rests on: page math of the button-phone grid, the package receiver's actions. */
@RunWith(RobolectricTestRunner.class)
public class DrawerRulesTest {
    @Before
    public void setUp() {
        // Restores the static hidden mode and selection, and installs the sample apps again,
        // before each test.
        reset();
    }

    /** 3x3 pages: the page count is the ceiling, only the page holding the selection is laid out, keys clamp. */
    @Test
    public void paginatedGridTurnsToTheSelectedPage() {
        // The four extras and the six samples give at least ten entries. For 10 to 18 entries,
        // (count + 8) / 9 gives two pages.
        for (int i = 0; i < 4; i++) {
            SampleApps.install(app(), "com.example.extra" + i, "Ещё " + i);
        }
        prefs().setHasButtonGridSelection(true);
        prefs().setButtonPhoneGridSize("3x3");
        HomeFragment drawer = open();
        waitFor(() -> drawer.adapter.getItemCount() >= 10);
        int count = drawer.adapter.getItemCount();
        PaginatedGridLayoutManager pages = (PaginatedGridLayoutManager) drawer.binding.b.getLayoutManager();
        // Only the first page is laid out, so exactly nine children exist even though count is
        // larger.
        waitFor(() -> drawer.binding.b.getChildCount() == 9);
        assertEquals((count + 8) / 9, pages.pageCount);

        Dialog dialog = drawer.requireDialog();
        // drawer.currentPage holds the selected position, and LEFT on the first cell leaves it at
        // 0.
        key(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, drawer.currentPage);
        // Each DOWN moves one row of three, taking the selection from 0 to 9, the first cell of
        // the second page. The layout manager then turns to page 1 and lays out only the count - 9
        // cells left.
        for (int i = 0; i < 3; i++) {
            key(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(9, drawer.currentPage);
        waitFor(() -> pages.currentPage == 1 && drawer.binding.b.getChildCount() == count - 9);
        // UP from 9 goes to 6, on the first page, so page 0 with nine children comes back.
        key(dialog, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> pages.currentPage == 0 && drawer.binding.b.getChildCount() == 9);
        // Position count is one past the last index, and the page stays at 0.
        pages.scrollToPosition(count);
        assertEquals(0, pages.currentPage);

        // Removing apps takes away the page shown: the grid shows the last page left.
        pages.scrollToPosition(9);
        waitFor(() -> pages.currentPage == 1 && drawer.binding.b.getChildCount() == count - 9);
        // Each extra leaves both the activity and the package list before its REMOVED broadcast,
        // so the reload no longer finds it; the count - 4 remaining cells all end up laid out.
        for (int i = 0; i < 4; i++) {
            shadowOf(app().getPackageManager()).removeActivity(
                    new ComponentName("com.example.extra" + i, "com.example.extra" + i + ".MainActivity"));
            shadowOf(app().getPackageManager()).removePackage("com.example.extra" + i);
            send(Intent.ACTION_PACKAGE_REMOVED, "com.example.extra" + i);
        }
        waitFor(() -> drawer.adapter.getItemCount() == count - 4 && drawer.binding.b.getChildCount() == count - 4);
    }

    private static void key(Dialog dialog, int code) {
        // The key must be consumed by the dialog; idling then lets the selection change reach the
        // layout.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        idle();
    }

    /** CHANGED and REPLACED refresh; a REMOVED that is part of an update is ignored, a true removal refreshes. */
    @Test
    public void packageReceiverMatchesEachAction() {
        HomeFragment drawer = open();
        SampleApps.install(app(), "com.example.maps", "Карты");
        // A newly installed package must appear after CHANGED and again after REPLACED, each for
        // its own app.
        send(Intent.ACTION_PACKAGE_CHANGED, "com.example.maps");
        waitFor(() -> packages(drawer.adapter).contains("com.example.maps"));
        SampleApps.install(app(), "com.example.clock", "Часы");
        send(Intent.ACTION_PACKAGE_REPLACED, "com.example.clock");
        waitFor(() -> packages(drawer.adapter).contains("com.example.clock"));

        shadowOf(app().getPackageManager()).removeActivity(
                new ComponentName("com.example.maps", "com.example.maps.MainActivity"));
        shadowOf(app().getPackageManager()).removePackage("com.example.maps");
        // The package is already gone from the package manager, so a reload would drop it. Still
        // finding it after 300 ms shows that the REMOVED broadcast with EXTRA_REPLACING set did
        // not start one.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        later(300);
        assertTrue(packages(drawer.adapter).contains("com.example.maps"));
        // A REMOVED broadcast without the extra does reload, and the app leaves the list.
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
        later(100);
        waitFor(() -> !packages(drawer.adapter).contains("com.example.maps"));
    }

    /** An app update (REMOVED, ADDED, REPLACED) while the first reload still runs: the last reload shows the app. */
    @Test
    public void updateDuringARunningLoadStillShowsTheApp() throws Exception {
        HomeFragment drawer = open();
        // Opened by the label's toString, which signals that the first load has reached the app.
        CountDownLatch loading = new CountDownLatch(1);
        SampleApps.install(app(), "com.example.maps", "Карты");
        // PackageManager answers slowly: the label is read inside the load.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.example.maps").applicationInfo.nonLocalizedLabel =
                new CharSequence() {
                    public int length() {
                        return 5;
                    }

                    public char charAt(int index) {
                        return "Карты".charAt(index);
                    }

                    public CharSequence subSequence(int start, int end) {
                        return "Карты".subSequence(start, end);
                    }

                    @Override
                    public String toString() {
                        loading.countDown();
                        LockSupport.parkNanos(500_000_000L);
                        return "Карты";
                    }
                };
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        // Waits up to 5 s for the load to reach the label; a false result fails the test.
        assertTrue(loading.await(5, TimeUnit.SECONDS));
        send(Intent.ACTION_PACKAGE_REPLACED, "com.example.maps");
        waitFor(() -> packages(drawer.adapter).contains("com.example.maps"));
    }

    /** Hidden mode switched while the drawer is open: the hidden apps leave the list, and come back when it ends. */
    @Test
    public void openDrawerFollowsHiddenMode() {
        // Camera is hidden, but hidden mode is off when the drawer opens, so it is listed at
        // first.
        prefs().setHiddenApps(Collections.singleton("com.example.camera"));
        HomeFragment drawer = open();
        assertTrue(packages(drawer.adapter).contains("com.example.camera"));
        // Hidden mode is switched while the drawer stays open; the 200 ms of looper time comes
        // before polling the list.
        HiddenAppsController.setHidden(app(), true);
        later(200);
        waitFor(() -> !packages(drawer.adapter).contains("com.example.camera"));
        HiddenAppsController.setHidden(app(), false);
        later(200);
        waitFor(() -> packages(drawer.adapter).contains("com.example.camera"));
    }

    /** Without the home screen the drawer is the launcher: it opens by itself, BACK is consumed, no handle closes it. */
    @Test
    public void withoutHomeScreenTheDrawerStays() {
        prefs().setShowHomeScreen(false);
        // With the home screen off, the activity shows the drawer itself, so shown() is called
        // without openAppDrawer.
        HomeFragment drawer = shown(Robolectric.buildActivity(HomeScreenActivity.class).setup().get());
        Dialog dialog = drawer.requireDialog();
        // Both the down and the up BACK event must be consumed, and the dialog must still be
        // showing afterwards.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, drawer.binding.d.getVisibility());
        // 11 s is longer than the 10 s idle close that DrawerTest checks, yet the drawer stays
        // open here.
        later(11000);
        assertTrue(drawer.isAdded() && dialog.isShowing());
    }
}
