/*
 * Shared helpers for the home-screen tests: they reset static state, start HomeScreenActivity and
 * wait for its coroutines, and read back what the grid, dock and repository hold. Waiting works by
 * advancing the main looper's clock in 100 ms steps and briefly sleeping the real thread between
 * steps, so both looper-posted work and work on other threads move forward. The view, stored,
 * dock, shown and place readers turn the screen and the repository into labels and position lists
 * that tests can compare. The drop and touch builders feed the activity the same DragEvent and
 * MotionEvent objects a user's gestures would.
 */
package com.taldetec.app.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HiddenAppsController;
import app.icons.IconResolver;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.data.repository.AppRepository;
import com.taldetec.app.ui.HomeScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the home screen, waits for its coroutines and reads what it shows. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Installs the sample apps and resets the statics the home screen reads. */
    static LauncherPreferences reset() {
        SampleApps.install(RuntimeEnvironment.getApplication());
        // These statics outlive a single activity, so every case sets them back to a known value
        // before starting.
        HiddenAppsController.hiddenState.setValue(false);
        SelectionManager.clearSelection();
        IconResolver.cache.evictAll();
        // A new preferences object on each call; writes go to the application's shared storage,
        // which the activity reads too.
        return new LauncherPreferences(RuntimeEnvironment.getApplication());
    }

    static AppRepository repo() {
        // The repository belongs to the application object, so items stored here are the ones the
        // activity loads.
        return LauncherApplication.getInstance().getRepository();
    }

    static HomeScreenActivity start() {
        // The defaults seeded on first start: three grid tiles and three dock tiles.
        return start(3, 3);
    }

    /** Starts the activity; waits until grid, adapter, navigator and dock hold that many items. */
    static HomeScreenActivity start(int grid, int dock) {
        HomeScreenActivity a = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Grid width must be positive so cell sizes are valid; the grid children, adapter, focus
        // manager and both dock halves must all agree on the counts.
        waitFor(() -> a.gridLayout.getWidth() > 0 && shown(a).size() == grid && a.adapter.items.size() == grid
                && a.focusManager.items.size() == grid
                && a.binding.primaryContainer.getChildCount() + a.binding.secondaryContainer.getChildCount() == dock);
        return a;
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time, because each step both advances the looper and sleeps the
        // thread.
        long end = System.currentTimeMillis() + 10000;
        while (!step(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
        }
    }

    /** Lets background work finish. */
    static void settle() {
        // Twenty steps: 2 s of looper time and at least 300 ms of real time, with no condition to
        // stop early.
        for (int i = 0; i < 20; i++) {
            step(() -> false);
        }
    }

    private static boolean step(BooleanSupplier condition) {
        // Runs every main-looper task due within the next 100 ms of simulated time before the
        // condition is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (condition.getAsBoolean()) {
            return true;
        }
        try {
            // Gives threads outside the main looper time to post their results before the next
            // step.
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean drawerOpen(HomeScreenActivity a) {
        // Pending fragment transactions commit only when the looper is drained.
        idle();
        return a.getSupportFragmentManager().findFragmentByTag(HomeScreenActivity.DRAWER_TAG) != null;
    }

    static boolean toasted(String text) {
        // Only the latest toast is compared, so an earlier toast hidden by a newer one no longer
        // matches.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The items the grid shows: its children's tags. */
    static List<HomeItemModel> shown(HomeScreenActivity a) {
        List<HomeItemModel> items = new ArrayList<>();
        for (int i = 0; i < a.gridLayout.getChildCount(); i++) {
            // Grid children whose tag is not a HomeItemModel are skipped.
            if (a.gridLayout.getChildAt(i).getTag() instanceof HomeItemModel) {
                items.add((HomeItemModel) a.gridLayout.getChildAt(i).getTag());
            }
        }
        return items;
    }

    private static boolean named(HomeItemModel item, String name) {
        // Matching the component name too lets widgets be found by CLOCK or by a flattened
        // provider name.
        return name.equals(item.getLabel()) || name.equals(item.getComponentName());
    }

    /** The grid child showing the item of that label (or component), or null. */
    static View view(HomeScreenActivity a, String name) {
        for (int i = 0; i < a.gridLayout.getChildCount(); i++) {
            Object tag = a.gridLayout.getChildAt(i).getTag();
            if (tag instanceof HomeItemModel && named((HomeItemModel) tag, name)) {
                return a.gridLayout.getChildAt(i);
            }
        }
        return null;
    }

    static HomeItemModel stored(String name) {
        // Returns the first match in repository order, or null when nothing matches.
        return repo().getAllItems().stream().filter(item -> named(item, name)).findFirst().orElse(null);
    }

    static void store(String label, String pkg, int x, int y, int spanX, int spanY) {
        repo().addItem(new HomeItemModel(0L, HomeItemModel.ItemType.APP, pkg, label, null, null, x, y, spanX, spanY));
    }

    static List<Integer> place(HomeItemModel item) {
        return Arrays.asList(item.getCellX(), item.getCellY(), item.getSpanX(), item.getSpanY());
    }

    static List<String> dock(ViewGroup half) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < half.getChildCount(); i++) {
            // Dock tiles are identified by content description; String.valueOf turns a missing
            // description into the text "null".
            labels.add(String.valueOf(half.getChildAt(i).getContentDescription()));
        }
        return labels;
    }

    /** Centre of a cell in the grid's coordinates. */
    static float[] cell(HomeScreenActivity a, int column, int row) {
        // For example, column 2, row 3 with 100 x 120 px cells gives 250, 420.
        return new float[]{(column + 0.5f) * a.gridLayout.getCellWidth(), (row + 0.5f) * a.gridLayout.getCellHeight()};
    }

    static void key(HomeScreenActivity a, int keyCode) {
        // A full press is a DOWN followed by an UP, as a real key produces.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static MotionEvent touch(long downTime, long time, int action, float x, float y) {
        return MotionEvent.obtain(downTime, time, action, x, y, 0);
    }

    /** A finger held for a second at a point of the window. */
    static void longPress(HomeScreenActivity a, float x, float y) {
        long down = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x, y));
        // One second of looper time passes while the finger is down, longer than the framework's
        // long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        a.dispatchTouchEvent(touch(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y));
    }

    /** Drags a tile as a finger does: down, long press, move past the touch slop. */
    static void startDrag(View tile) {
        long down = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, 5, 5));
        // Moving 55 px on each axis after the long click goes past the touch slop, so the drag
        // begins.
        tile.performLongClick();
        tile.dispatchTouchEvent(touch(down, down + 50, MotionEvent.ACTION_MOVE, 60, 60));
    }

    static DragEvent drop(Object state, float x, float y) {
        // Drags inside the activity carry their model as local state, which the drop targets read.
        return DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).setLocalState(state).build();
    }

    static DragEvent drop(Object state, float[] at) {
        return drop(state, at[0], at[1]);
    }

    /** A drop from the drawer's window: no local state, the app ("pkg|name") in its clip. */
    static DragEvent drawerDrop(String app, float[] at) {
        // The clip label and the "pkg|name" text are what a drop target reads from a drag that
        // started in the drawer.
        ClipData clip = ClipData.newPlainText("app_from_drawer", app);
        return DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(at[0]).setY(at[1])
                .setClipDescription(clip.getDescription()).setClipData(clip).build();
    }

    /** Whether drawing the grid draws its D-pad focus frame. */
    static boolean frameDrawn(HomeScreenActivity a) {
        boolean[] drawn = {false};
        int color = a.getColor(R.color.home_focus_frame);
        // A canvas subclass notes any stroked rectangle in the frame colour; drawing onto a bitmap
        // the grid's size is enough to catch it.
        a.gridLayout.draw(new Canvas(Bitmap.createBitmap(a.gridLayout.getWidth(), a.gridLayout.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] |= paint.getColor() == color && paint.getStyle() == Paint.Style.STROKE;
            }
        });
        return drawn[0];
    }

    static void clickRow(RecyclerView list, int position) {
        // The row must already be laid out, or no view holder is found at that position.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
