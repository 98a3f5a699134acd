package com.taldetec.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

/** H2: the CoordinatorLayout copies and the comparators HomeItemsRefresher sorts with. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorCopiesTest {
    private final List<String> log = new ArrayList<>();
    private CoordinatorLayout layout;
    private View dependency;
    private View dependent;

    /** A laid-out layout whose second child's behavior depends on the first and logs what it hears. */
    private void buildLayout() {
        Context ctx = RuntimeEnvironment.getApplication();
        layout = new CoordinatorLayout(ctx);
        dependency = new View(ctx);
        dependent = new View(ctx);
        layout.addView(dependency, new CoordinatorLayout.LayoutParams(40, 40));
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(40, 40);
        lp.setBehavior(new CoordinatorLayout.Behavior<View>() {
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dep) {
                return dep == dependency;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dep) {
                log.add("changed");
                return false;
            }

            @Override
            public void onDependentViewRemoved(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dep) {
                log.add("removed");
            }
        });
        layout.addView(dependent, lp);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                log.add("app added");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                log.add("app removed");
            }
        });
        log.clear();
    }

    @Test
    public void hierarchyListenerForwardsToLayout() {
        buildLayout();
        HierarchyListener listener = new HierarchyListener(layout);
        View added = new View(layout.getContext());
        listener.onChildViewAdded(layout, added);
        assertEquals(Arrays.asList("app added"), log);
        log.clear();
        // A removal first lets the dependents' behaviors react, then tells the app's listener.
        listener.onChildViewRemoved(layout, dependency);
        assertEquals(Arrays.asList("removed", "app removed"), log);
    }

    @Test
    public void preDrawListenerUpdatesDependents() {
        buildLayout();
        PreDrawListener listener = new PreDrawListener(layout);
        assertTrue(listener.onPreDraw());
        assertEquals(Arrays.asList("changed"), log);
        // Nothing moved: the dependent is not told again; once the dependency moves, it is.
        assertTrue(listener.onPreDraw());
        assertEquals(1, log.size());
        dependency.offsetTopAndBottom(30);
        listener.onPreDraw();
        assertEquals(Arrays.asList("changed", "changed"), log);
    }

    @Test
    public void layoutParamsIsScrollingByType() {
        LayoutParams lp = new LayoutParams();
        lp.isTouchScrolling = true;
        assertTrue(lp.isScrolling(0));
        assertFalse(lp.isScrolling(1));
        lp.isTouchScrolling = false;
        lp.isNestedScrolling = true;
        assertFalse(lp.isScrolling(0));
        assertTrue(lp.isScrolling(1));
        assertFalse(lp.isScrolling(2));
    }

    @Test
    public void comparatorsOrderHomeItemsAsTheRefresherUsesThem() {
        HomeItemModel a = item(5L, 0, 1);
        HomeItemModel b = item(2L, 2, 0);
        HomeItemModel c = item(5_000_000_000L, 1, 0);
        HomeItemModel d = item(1L, 0, 2);
        List<HomeItemModel> items = Arrays.asList(a, b, c, d);
        // Modes 3 (items to show) and 4 (which duplicate survives) order by id.
        assertEquals(Arrays.asList(d, b, a, c), CollectionsKt.sortedWith(items, new ViewOrderComparator(3)));
        assertEquals(Arrays.asList(d, b, a, c), CollectionsKt.sortedWith(items, new ViewOrderComparator(4)));
        // The focus navigator's order: row (cellY) first, then column (cellX).
        Function1[] selectors = {CellKeySelector.ROW, CellKeySelector.COLUMN};
        assertEquals(Arrays.asList(c, b, a, d), CollectionsKt.sortedWith(items, new MultiKeyComparator(selectors)));
    }

    private static HomeItemModel item(long id, int cellX, int cellY) {
        return new HomeItemModel(id, HomeItemModel.ItemType.APP, "p" + id, null, null, null, cellX, cellY, 1, 1);
    }
}
