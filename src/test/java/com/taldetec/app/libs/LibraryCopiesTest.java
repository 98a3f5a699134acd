package com.taldetec.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Binder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.extras.ExtrasBase;
import app.extras.ExtrasCopy;
import app.ui.WrappedValue;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.BinderWrapper;
import remote.RemoteBinderWrapper;

/** The Snackbar, extras and binder copies keep their behaviour. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {
    @Test
    public void copiesKeepTheirBehaviour() {
        // WrappedValue kind 0: a swipe only to the end, fading from 10% to 60% of the width.
        Context ctx = RuntimeEnvironment.getApplication();
        CoordinatorLayout parent = new CoordinatorLayout(ctx);
        View child = new View(ctx);
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        // The instance is dropped; only what its constructor does to the behavior matters, and the
        // drag checks below depend on it.
        new WrappedValue(behavior);
        // A 100-pixel-wide child puts the fade at 10 and 60 pixels, the bounds that the alpha
        // check at 35 uses.
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(100, 50);
        lp.setBehavior(behavior);
        parent.addView(child, lp);
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // Measure and layout give the child real bounds; without them the child has no size for
        // the swipe to act on.
        parent.measure(exactly, exactly);
        parent.layout(0, 0, 300, 300);
        // Set once up front: CoordinatorLayout 1.1 would otherwise send the behavior a cancel when
        // the drag helper captures the child (its first disallow-intercept request).
        parent.requestDisallowInterceptTouchEvent(true);
        long t = SystemClock.uptimeMillis();
        // The down goes through intercept so that the drag helper records its start; the moves
        // then go to onTouchEvent.
        behavior.onInterceptTouchEvent(parent, child, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        behavior.onTouchEvent(parent, child, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 10, 0));
        // Dragging back past the start is clamped at 0.
        behavior.onTouchEvent(parent, child, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 0, 10, 0));
        assertEquals(0, child.getLeft());       // start-to-end only: no move to the left
        behavior.onTouchEvent(parent, child, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 35, 10, 0));
        assertEquals(35, child.getLeft());
        assertEquals(0.5f, child.getAlpha(), 1e-4f); // (35 - 10) of (60 - 10) faded
        // Kind 1 prints its label in angle brackets.
        assertEquals("<abc>", new WrappedValue("abc").toString());

        // ExtrasCopy holds the entries at copy time and is independent of its source afterwards.
        ExtrasBase source = new ExtrasBase() { };
        source.map.put("a", 1);
        ExtrasCopy copy = new ExtrasCopy(source);
        source.map.put("b", 2);
        copy.map.put("c", 3);
        assertEquals("{a=1, c=3}", copy.map.toString());
        assertEquals("{a=1, b=2}", source.map.toString());

        // The binder wrappers hand back the binder they wrap.
        Binder binder = new Binder();
        assertSame(binder, new BinderWrapper(binder).asBinder());
        assertSame(binder, new RemoteBinderWrapper(binder).asBinder());

    }
}
