package com.taldetec.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppListCallback;
import app.callbacks.AppListClickListener;
import app.callbacks.ApplyHiddenAppsTask;
import app.callbacks.ObserverFunctionAdapter;
import app.callbacks.PackageChangeReceiver2;
import app.callbacks.ShortcutClickListener;
import app.home.HiddenAppsController;
import app.home2.AppListAdapter;
import app.visibility.LauncherViewModel;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Chooser of the hidden apps: the installed apps with their selection; applying stores the
 * selected ones as the hidden set.
 */
public final class AppListActivity extends AppCompatActivity {
    public LauncherViewModel viewModel;
    public AppListAdapter appAdapter;
    public Button selectAllButton;
    public Button launchButton;
    public PackageChangeReceiver2 packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // The chooser starts from the saved hidden set; the view model's first load reads it.
        if (SelectionManager.getSelection().isEmpty()) {
            for (String packageName : LauncherApplication.getInstance().getPreferences().getHiddenApps()) {
                SelectionManager.addSelection(packageName);
            }
        }
        viewModel = new ViewModelProvider(this).get(LauncherViewModel.class);

        appAdapter = new AppListAdapter(new AppListCallback(this, 1), new AppListCallback(this, 2));
        RecyclerView appList = findViewById(R.id.appList);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(appAdapter);

        selectAllButton = findViewById(R.id.selectAllButton);
        selectAllButton.setOnClickListener(new AppListClickListener(this, 0));
        launchButton = findViewById(R.id.launchButton);
        launchButton.setOnClickListener(new AppListClickListener(this, 1));
        findViewById(R.id.cancelButton).setOnClickListener(new AppListClickListener(this, 2));
        findViewById(R.id.backButton).setOnClickListener(new ShortcutClickListener(0));
        // Called before the first load; with no app list yet they show "select all" and the
        // current count.
        updateSelectAllButton();
        updateLaunchButton();

        viewModel.apps.observe(this, new ObserverFunctionAdapter(0, new AppListCallback(this, 0)));

        packageReceiver = new PackageChangeReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, which always happens, so it is always
        // registered here.
        unregisterReceiver(packageReceiver);
        // Leaving the chooser drops its selection, so the lists go back to the saved hidden set.
        if (isFinishing()) {
            SelectionManager.clearSelection();
        }
        super.onDestroy();
    }

    /** "Выбрать все" while some app is not selected, else "Снять все". */
    public void updateSelectAllButton() {
        // An empty or not yet loaded list counts as not all selected.
        List apps = viewModel.apps.getValue();
        boolean allSelected = apps != null && !apps.isEmpty() && viewModel.items().size() == apps.size();
        selectAllButton.setText(allSelected ? R.string.app_list_deselect_all : R.string.app_list_select_all);
    }

    /** The apply button shows how many apps are selected. */
    public void updateLaunchButton() {
        // The selected count is the string's format argument.
        launchButton.setText(getString(R.string.app_list_apply, viewModel.items().size()));
    }

    /** Runs on the main thread once HiddenAppsSync has stored the hidden set. */
    public void onHiddenAppsApplied() {
        // Announces the current mode again, so the home screen and the drawer reload with the new set.
        HiddenAppsController.setHidden(this, HiddenAppsController.isHiddenModeActive());
        Toast.makeText(this, R.string.app_list_applied, Toast.LENGTH_SHORT).show();
        finish();
    }

    /** Select all, or, when all are selected, none. */
    public static void onButtonClick0(AppListActivity activity, View view) {
        // Nothing to do before the first load.
        List allApps = activity.viewModel.allApps.getValue();
        if (allApps == null) {
            return;
        }
        // Compares against the full list, not the filtered one, so one missing selection anywhere
        // makes this select all.
        boolean select = activity.viewModel.items().size() != allApps.size();
        // Both the full and the shown list are replaced, so the rows on screen and the selection
        // agree.
        activity.viewModel.allApps.setValue(withSelection(allApps, select));
        List apps = activity.viewModel.apps.getValue();
        if (apps != null) {
            activity.viewModel.apps.setValue(withSelection(apps, select));
        }
    }

    /**
     * Adds or removes each package in SelectionManager as a side effect and returns a new list;
     * the given list is not changed.
     */
    static List withSelection(List apps, boolean select) {
        List result = new ArrayList();
        for (Object item : apps) {
            AppInfo app = (AppInfo) item;
            if (select) {
                SelectionManager.addSelection(app.getPackageName());
            } else {
                SelectionManager.removeSelection(app.getPackageName());
            }
            result.add(app.copy(app.getPackageName(), app.getAppName(), app.getIcon(), app.isHidden(), select));
        }
        return result;
    }

    /** Apply: the selected apps become the hidden set. */
    public static void onButtonClick1(AppListActivity activity, View view) {
        // Runs on the IO dispatcher; onHiddenAppsApplied follows on the main thread when the set
        // is stored.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ApplyHiddenAppsTask(activity, null));
    }

    /** Cancel. */
    public static void onButtonClick2(AppListActivity activity, View view) {
        activity.finish();
    }

    /** The back arrow. */
    public static void onViewClick(View view) {
        ((Activity) view.getContext()).finish();
    }
}
