/*
 * Checks, under Robolectric, the PreDrawListener and HierarchyListener wrappers built around a
 * real CoordinatorLayout, the scroll flags of LayoutParams by scroll type, and the orderings that
 * ViewOrderComparator and MultiKeyComparator give a list of HomeItemModel. The listener test lays
 * out one dependency and one dependent child. Every behavior callback and app hierarchy callback
 * goes into one shared log, so each assertion checks both which calls happened and their order.
 * The comparator test builds four items whose id order and cell order differ, so each comparator
 * yields its own permutation.
 */
package com.taldetec.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.HierarchyListener;
import androidx.coordinatorlayout.widget.LayoutParams;
import androidx.coordinatorlayout.widget.PreDrawListener;

import app.callbacks.CellKeySelector;
import app.layout.behavior.ViewOrderComparator;

import com.taldetec.app.data.model.HomeItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sort.MultiKeyComparator;

/** The CoordinatorLayout copies and the comparators HomeItemsRefresher sorts with. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorCopiesTest {
    @Test
    public void listenersForwardToLayout() {
        // A laid-out layout whose second child's behavior depends on the first and logs what it hears.
        List<String> log = new ArrayList<>();
        Context ctx = RuntimeEnvironment.getApplication();
        CoordinatorLayout layout = new CoordinatorLayout(ctx);
        View dependency = new View(ctx);
        layout.addView(dependency, new CoordinatorLayout.LayoutParams(40, 40));
        // The dependent gets its own params so the behavior is attached only to it;
        // layoutDependsOn matches by identity, so only the first child is its dependency.
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(40, 40);
        lp.setBehavior(new CoordinatorLayout.Behavior<View>() {
            @Override public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dep) {
                return dep == dependency;
            }

            @Override public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dep) {
                // Returns the result of ArrayList.add, which is always true, so the behavior
                // reports that it handled each change it hears.
                return log.add("changed");
            }

            @Override public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dep) {
                log.add("removed");
            }
        });
        layout.addView(new View(ctx), lp);
        // Measuring and laying out first gives the dependency a position that the pre-draw passes
        // can compare against; 200 by 200 fits both 40-pixel children.
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 200, 200);
        // Installed after both addView calls, so the app listener logs only what the
        // HierarchyListener below forwards to it.
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { log.add("app added"); }

            @Override public void onChildViewRemoved(View parent, View child) { log.add("app removed"); }
        });

        // Pre-draw: the dependent hears of its dependency's first place, not again until it moves.
        PreDrawListener preDraw = new PreDrawListener(layout);
        // First pass: the dependency has no earlier position to compare with, so the dependent
        // logs one "changed"; onPreDraw returns true so drawing goes on.
        assertTrue(preDraw.onPreDraw());
        assertTrue(preDraw.onPreDraw());
        // Moving the dependency 30 pixels down makes the third pass see a new position, which
        // gives the second "changed"; the unmoved second pass added nothing.
        dependency.offsetTopAndBottom(30);
        preDraw.onPreDraw();
        assertEquals(Arrays.asList("changed", "changed"), log);

        // Hierarchy: an addition is only forwarded; a removal first lets the dependents' behaviors
        // react, then tells the app's listener.
        log.clear();
        // Its callbacks are invoked directly, so the log holds only what this listener does and
        // forwards.
        HierarchyListener hierarchy = new HierarchyListener(layout);
        hierarchy.onChildViewAdded(layout, new View(ctx));
        hierarchy.onChildViewRemoved(layout, dependency);
        assertEquals(Arrays.asList("app added", "removed", "app removed"), log);
    }

    @Test
    public void layoutParamsIsScrollingByType() {
        // Type 0 reads isTouchScrolling and type 1 reads isNestedScrolling; each flag is set
        // alone, so a swapped mapping fails an assert.
        LayoutParams lp = new LayoutParams();
        lp.isTouchScrolling = true;
        assertTrue(lp.isScrolling(0));
        assertFalse(lp.isScrolling(1));
        lp.isTouchScrolling = false;
        lp.isNestedScrolling = true;
        assertFalse(lp.isScrolling(0));
        assertTrue(lp.isScrolling(1));
        // A type other than 0 or 1 reports false even though a flag is set.
        assertFalse(lp.isScrolling(2));
    }

    @Test
    public void comparatorsOrderHomeItemsAsTheRefresherUsesThem() {
        // Items are (id, cellX, cellY): a(5,0,1), b(2,2,0), c(5e9,1,0), d(1,0,2), so id order and
        // row-then-column order differ.
        HomeItemModel a = item(5L, 0, 1);
        HomeItemModel b = item(2L, 2, 0);
        // An id beyond the int range, still expected last in id order.
        HomeItemModel c = item(5_000_000_000L, 1, 0);
        HomeItemModel d = item(1L, 0, 2);
        List<HomeItemModel> items = Arrays.asList(a, b, c, d);
        // Modes 3 (items to show) and 4 (which duplicate survives) order by id.
        for (int mode = 3; mode <= 4; mode++) {
            // Id order: d(1), b(2), a(5), c(5e9); sortedWith returns a new list, so items stays
            // unsorted for the next mode.
            assertEquals(Arrays.asList(d, b, a, c), CollectionsKt.sortedWith(items, new ViewOrderComparator(mode)));
        }
        // The focus navigator's order: row (cellY) first, then column (cellX).
        Function1[] selectors = {CellKeySelector.ROW, CellKeySelector.COLUMN};
        // Row 0 holds c (column 1) and b (column 2), row 1 holds a, and row 2 holds d, which gives
        // c, b, a, d.
        assertEquals(Arrays.asList(c, b, a, d), CollectionsKt.sortedWith(items, new MultiKeyComparator(selectors)));
    }

    private static HomeItemModel item(long id, int cellX, int cellY) {
        // Each test item is an APP tile of span 1 by 1, with a package name built from its id.
        return new HomeItemModel(id, HomeItemModel.ItemType.APP, "p" + id, null, null, null, cellX, cellY, 1, 1);
    }
}
