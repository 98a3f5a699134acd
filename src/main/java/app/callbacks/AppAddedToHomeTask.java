package app.callbacks;

import android.widget.Toast;

import app.home2.HomeAdapter;

import b3.p_2;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Confirms an app was added to the home screen and appends its item, instead of reloading
 * everything.
 */
public final class AppAddedToHomeTask extends w2.h_2 implements p_2 {
    public final HomeScreenActivity homeScreen;
    public final AppInfo appInfo;
    public final HomeItemModel item;

    public AppAddedToHomeTask(HomeScreenActivity homeScreen, AppInfo appInfo, HomeItemModel item, u2.e_2 completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.appInfo = appInfo;
        this.item = item;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new AppAddedToHomeTask(homeScreen, appInfo, item, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppAddedToHomeTask) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        Toast.makeText(this.homeScreen, androidx.appcompat.app.h_2.c(this.appInfo.getAppName(), " добавлено на главный экран"), 0).show();
        HomeAdapter homeAdapter = this.homeScreen.adapter;
        if (homeAdapter == null) {
            u2.g_2.Q1("adapter");
            throw null;
        }
        HomeItemModel item = this.item;
        u2.g_2.x(item, "item");
        // The item is added to the list before its view is built, so the list and views stay in
        // step; nothing here checks for duplicates.
        homeAdapter.items.add(item);
        homeAdapter.addItemView(item, true);
        return q2.i_2.a;
    }
}
