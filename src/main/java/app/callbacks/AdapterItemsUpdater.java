package app.callbacks;

import app.home2.HomeAdapter;

import b3.p_2;

import com.taldetec.app.ui.HomeScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the adapter's item list with the given items; views are not re-created here.
 */
public final class AdapterItemsUpdater extends w2.h_2 implements p_2 {
    public final HomeScreenActivity homeScreen;
    public final List items;

    public AdapterItemsUpdater(HomeScreenActivity homeScreen, List items, u2.e_2 completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.items = items;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new AdapterItemsUpdater(homeScreen, items, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdapterItemsUpdater) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        HomeAdapter homeAdapter = this.homeScreen.adapter;
        if (homeAdapter == null) {
            u2.g_2.Q1("adapter");
            throw null;
        }
        List newItems = this.items;
        u2.g_2.x(newItems, "newItems");
        // The size is read but not used.
        int size = newItems.size();
        ArrayList arrayList = homeAdapter.items;
        // The list is cleared and refilled in place so other references to it stay valid; an empty
        // list leaves the adapter with no items.
        arrayList.clear();
        arrayList.addAll(newItems);
        return q2.i_2.a;
    }
}
