/*
 * Coroutine body that matches home-screen items to grid cells and pushes the result to the
 * activity. Items are grouped by (cellX, cellY). Where a cell holds several items, the first one
 * under ViewOrderComparator(4) is kept and the rest are deleted in a background IO coroutine. Kept
 * items are sorted by ViewOrderComparator(3) and split into bottom-bar items (cellY == -1) and
 * grid items, which go to loadBottomBarIcons and the adapter. The grid items are also sorted by
 * the selectors ROW then COLUMN for the focus navigator, whose selected index is reset if it falls
 * outside the new list.
 */
package app.callbacks;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.data.model.HomeItemModel;
import app.home.FocusNavigator;
import app.home.HiddenAppsController;
import app.home2.HomeAdapter;
import com.taldetec.app.ui.HomeScreenActivity;

import sort.MultiKeyComparator;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import app.layout.behavior.ViewOrderComparator;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.RandomAccess;

public final class HomeItemsRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $items;
    public final HomeScreenActivity $activity;
    public final List $models;

    public HomeItemsRefresher(List list, HomeScreenActivity homeScreenActivity, List list2, Continuation continuation) {
        super(2, continuation);
        this.$items = list;
        this.$activity = homeScreenActivity;
        this.$models = list2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeItemsRefresher(this.$items, this.$activity, this.$models, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HomeItemsRefresher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // Group items by the cell they occupy
        LinkedHashMap<Pair<Integer, Integer>, List<HomeItemModel>> itemsByCell = new LinkedHashMap();
        // A LinkedHashMap keeps cells in the order their first item appears, which fixes the order
        // in which duplicate cells are visited.
        for (HomeItemModel item : (List<HomeItemModel>) this.$items) {
            Pair<Integer, Integer> cell = new Pair(item.getCellX(), item.getCellY());
            // compute creates a cell's list the first time that cell is seen and appends to it
            // after that, so items with equal coordinates share one list.
            itemsByCell.compute(cell, (k, v) -> {
                List<HomeItemModel> list = v;
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(item);
                return list;
            });
        }

        // Find duplicates - cells with more than one item
        LinkedHashMap<Pair<Integer, Integer>, List<HomeItemModel>> duplicates = new LinkedHashMap<>();
        // For example, A at (0,0), B at (1,0) and C at (0,0) give {(0,0): [A, C], (1,0): [B]}.
        // Only (0,0) is copied into duplicates.
        for (Map.Entry<Pair<Integer, Integer>, List<HomeItemModel>> entry : itemsByCell.entrySet()) {
            if (entry.getValue().size() > 1) {
                duplicates.put(entry.getKey(), entry.getValue());
            }
        }

        // Fix duplicate items
        List<HomeItemModel> duplicatesToDelete = new ArrayList<>();
        List<HomeItemModel> itemsToRecreate = new ArrayList<>();

        if (!duplicates.isEmpty()) {
            for (Map.Entry<Pair<Integer, Integer>, List<HomeItemModel>> entry : duplicates.entrySet()) {
                Pair<Integer, Integer> cell = entry.getKey();
                List<HomeItemModel> duplicateItems = entry.getValue();

                // collectionSizeOrDefault returns the list's size, because duplicateItems is a
                // Collection.
                ArrayList<String> descriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(duplicateItems, 10));
                for (HomeItemModel item : duplicateItems) {
                    descriptions.add(item.getId() + "(" + item.getPackageName() + ")");
                }
                CollectionsKt.joinToString(descriptions, ", ", "", "", -1, "...", null);
                Objects.toString(cell.getFirst());
                Objects.toString(cell.getSecond());

                // Which duplicate survives depends only on the order given by ViewOrderComparator(4);
                // the first after sorting is kept.
                List<HomeItemModel> sortedDuplicates = CollectionsKt.sortedWith(duplicateItems, new ViewOrderComparator(4));
                // Every duplicate entry holds at least two items, so this throw is not reached.
                if (sortedDuplicates.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }

                HomeItemModel keepItem = sortedDuplicates.get(0); // Keep first sorted duplicate item
                itemsToRecreate.add(keepItem);

                // All sorted items after the first one
                int restCount = sortedDuplicates.size() - 1;
                Iterable rest;
                if (restCount <= 0) {
                    rest = EmptyList.INSTANCE;
                } else if (restCount == 1) {
                    if (sortedDuplicates.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    // When there is exactly one extra item, the last index is 1, so this picks the
                    // same item as the general loop would.
                    rest = CollectionsKt.listOf(sortedDuplicates.get(CollectionsKt.getLastIndex(sortedDuplicates)));
                } else {
                    ArrayList<HomeItemModel> tail = new ArrayList<>(restCount);
                    // Both branches copy every item after index 0, either by index or through
                    // listIterator(1), so the kept head is never deleted.
                    if (sortedDuplicates instanceof RandomAccess) {
                        int size = sortedDuplicates.size();
                        for (int index = 1; index < size; index++) {
                            tail.add(sortedDuplicates.get(index));
                        }
                    } else {
                        Iterator<HomeItemModel> iterator = sortedDuplicates.listIterator(1);
                        while (iterator.hasNext()) {
                            tail.add(iterator.next());
                        }
                    }
                    rest = tail;
                }

                for (HomeItemModel item : (Iterable<HomeItemModel>) rest) {
                    duplicatesToDelete.add(item); // Add duplicates to delete list
                }
            }

            // Delete the extra items in the background
            if (!duplicatesToDelete.isEmpty()) {
                // The deletion runs on Dispatchers.IO in the activity's lifecycle scope and is not
                // awaited. The UI below is built from itemsToRecreate and does not wait for the
                // delete.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.$activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteItemsCoroutine(this.$activity, duplicatesToDelete));
            }
        }

        LinkedHashMap<Pair<Integer, Integer>, List<HomeItemModel>> safeItems = new LinkedHashMap();
        for (Map.Entry<Pair<Integer, Integer>, List<HomeItemModel>> entry : itemsByCell.entrySet()) {
            // A cell with exactly one item is kept as it is. The cells with two or more items
            // already contributed their single survivor above.
            if (entry.getValue().size() == 1) { // Only keep cells with one item
                safeItems.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<Pair<Integer, Integer>, List<HomeItemModel>> entry : safeItems.entrySet()) {
            itemsToRecreate.addAll(entry.getValue());
        }

        // Sort the items to show
        List<HomeItemModel> sortedSafeItems = CollectionsKt.sortedWith(itemsToRecreate, new ViewOrderComparator(3));

        // Update UI with valid items (safe items)
        List<HomeItemModel> items = sortedSafeItems;

        items.size();
        this.$models.size();
        duplicatesToDelete.size();

        List<HomeItemModel> bottomItems = new ArrayList<>();
        for (HomeItemModel item : items) {
            // A cellY of -1 marks a bottom-bar item. This filter and the next test opposite
            // conditions, so each item goes to exactly one side.
            if (((HomeItemModel) item).getCellY() == -1) {
                bottomItems.add(item);
            }
        }
        List<HomeItemModel> newGridItems = new ArrayList<>();
        for (HomeItemModel item : items) {
            if (((HomeItemModel) item).getCellY() != -1) {
                newGridItems.add(item);
            }
        }

        // Load bottom bar icons (all items with y = -1)
        this.$activity.loadBottomBarIcons(bottomItems);

        // Update the adapter with grid items (bottom bar items excluded)
        List<HomeItemModel> gridItems = newGridItems;

        boolean hiddenModeOn = HiddenAppsController.isHiddenModeActive();
        // areEqual with true treats a null earlier state as not hidden. The flag is true only on
        // the refresh right after hidden mode turns off.
        boolean justExitedHiddenMode = Intrinsics.areEqual(this.$activity.previousHiddenState, true) && !hiddenModeOn;

        boolean isEnabled1;
        if (justExitedHiddenMode) {
            // The preference is read only on that transition. In every other case the adapter gets
            // false.
            isEnabled1 = LauncherApplication.getInstance().getPreferences().getHideAppsInHiddenMode();
        } else {
            isEnabled1 = false;
        }
        if (isEnabled1) {
            HomeAdapter adapter = this.$activity.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            adapter.setItems(gridItems, true);
        } else {
            HomeAdapter adapter = this.$activity.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            adapter.setItems(gridItems, false);
        }

        // Update previous state
        this.$activity.previousHiddenState = hiddenModeOn;

        // Update FocusNavigator
        FocusNavigator focusManager = this.$activity.focusManager;
        if (focusManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("focusManager");
            throw null;
        }

        // The selectors are given to MultiKeyComparator in the order ROW, then COLUMN.
        Function1[] selectors = {CellKeySelector.ROW, CellKeySelector.COLUMN};
        // The navigator gets its own ordering of grid items, which may differ from the adapter
        // order from ViewOrderComparator(3).
        List<HomeItemModel> newItems = CollectionsKt.sortedWith(gridItems, new MultiKeyComparator(selectors));
        ArrayList oldItems = focusManager.items;

        // The navigator's list is changed in place, and only when its contents differ. Any
        // reference to that list stays the same object, and a refresh with no change keeps the
        // selection.
        if (!Intrinsics.areEqual(oldItems, newItems)) {
            oldItems.clear();
            oldItems.addAll(newItems);
            oldItems.size();
            // For example, selectedIndex 5 with 3 new items resets to 0, and with no items it
            // becomes -1. An index that is still in range is kept, even though it may now point to
            // a different item.
            if (focusManager.selectedIndex >= oldItems.size()) {
                focusManager.selectedIndex = oldItems.isEmpty() ? -1 : 0;
            }
        }

        return Unit.INSTANCE;
    }
}
