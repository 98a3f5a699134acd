/*
 * Shows the installed apps in a full-screen grid with an optional search box, a per-app popup menu
 * and a menu button. The view model's app-list LiveData is observed in onCreate and each list is
 * handed to MainActivityCallback kind 0; updateVisibility pushes the current list through the same
 * callback again. The listeners built in onCreate come from app.callbacks, each with a kind
 * number, and call back into the static handlers at the bottom of the class. Broadcast receivers
 * are registered at the end of onCreate and unregistered in onDestroy, after both handlers'
 * pending tasks are dropped.
 */
package com.taldetec.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callbacks.AppInfoClickListener;
import app.callbacks.AppLabelsReceiver;
import app.callbacks.AppMenuHandler;
import app.callbacks.ConfirmDialogClickListener;
import app.callbacks.DismissDispatcher;
import app.callbacks.EditorActionHandler;
import app.callbacks.GridColumnsReceiver;
import app.callbacks.HiddenModeReceiver2;
import app.callbacks.HideAppsSettingReceiver;
import app.callbacks.HomeGestureListener;
import app.callbacks.IconPackChangeReceiver2;
import app.callbacks.KeyCombinationReceiver;
import app.callbacks.LongClickDispatcher;
import app.callbacks.MainActivityCallback;
import app.callbacks.MainActivityRunnable;
import app.callbacks.MainClickListener;
import app.callbacks.MainMenuAction;
import app.callbacks.ObserverFunctionAdapter;
import app.callbacks.PackageChangeReceiver;
import app.callbacks.ScreenshotBlockReceiver;
import app.callbacks.TouchDispatcher;
import app.drawer.SearchTextWatcher;
import app.home.HiddenAppsController;
import app.home2.AppGridAdapter;
import app.visibility.LauncherViewModel;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.databinding.ActivityMainBinding;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

import java.util.List;

/**
 * Full-screen app list: the app grid with search and the app menu. A downward fling at the top
 * closes it; its menu toggles hidden mode. It follows the settings broadcasts while it lives.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Inflated in onCreate before any other field is set; the static handlers and
     * dispatchTouchEvent reach the views through it.
     */
    public ActivityMainBinding binding;
    /**
     * Obtained through ViewModelProvider, so the same instance outlives configuration changes of
     * this activity.
     */
    public LauncherViewModel viewModel;
    public AppGridAdapter appAdapter;
    /**
     * The open app menu, or null; showAppContextMenu dismisses the previous one before replacing
     * it, and onDestroy dismisses it so the window does not outlive the activity.
     */
    public PopupWindow popupWindow;
    public GestureDetector gestureDetector;
    /**
     * Null until onCreate assigns it, which is why dispatchTouchEvent checks it.
     */
    public TouchDispatcher touchDispatcher;

    /** Posts the filtered app lists (token "update_apps") and the start-up task. */
    public final Handler keyPressHandler = new Handler(Looper.getMainLooper());
    /** Runs the debounced reload after package changes. */
    public final Handler reloadHandler = new Handler(Looper.getMainLooper());
    public Runnable reloadRunnable;

    /**
     * Each receiver below is registered in registerReceivers and unregistered in onDestroy; a
     * receiver added to one list must be added to the other, because unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    public final GridColumnsReceiver gridColumnsReceiver = new GridColumnsReceiver(this);
    public final AppLabelsReceiver appLabelsReceiver = new AppLabelsReceiver(this);
    public final IconPackChangeReceiver2 iconPackReceiver = new IconPackChangeReceiver2(this);
    public final HideAppsSettingReceiver hideAppsSettingReceiver = new HideAppsSettingReceiver(this);
    public final HiddenModeReceiver2 hiddenModeReceiver = new HiddenModeReceiver2(this);
    public final KeyCombinationReceiver keyCombinationReceiver = new KeyCombinationReceiver(this);
    public final ScreenshotBlockReceiver screenshotBlockReceiver = new ScreenshotBlockReceiver(this);
    public final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver(this);

    /**
     * Read from the application instance on every call, so each caller sees the stored values as
     * they are now.
     */
    public final LauncherPreferences getPreferences() {
        return LauncherApplication.getInstance().getPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // FLAG_SECURE is set once here from the stored setting; later changes arrive through
        // screenshotBlockReceiver.
        if (getPreferences().getBlockScreenshots()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        viewModel = new ViewModelProvider(this).get(LauncherViewModel.class);
        appAdapter = new AppGridAdapter(new MainActivityCallback(this, 1), new AppMenuHandler(0, this), false,
                new MainMenuAction(this, 1));
        binding.recyclerView.setAdapter(appAdapter);
        // A RecyclerView shows nothing without a layout manager, so the grid shape is applied
        // right after the adapter is set.
        updateGridColumns();

        gestureDetector = new GestureDetector(this, new HomeGestureListener(this, 1));
        touchDispatcher = new TouchDispatcher(0, this);

        // Search visibility is read only here, when the activity is created.
        binding.searchContainer.setVisibility(getPreferences().getShowAppSearch() ? View.VISIBLE : View.GONE);
        binding.searchEditText.addTextChangedListener(new SearchTextWatcher(0, this));
        binding.searchEditText.setOnEditorActionListener(new EditorActionHandler(0, this));
        binding.clearSearchButton.setOnClickListener(new MainClickListener(this, 0));
        binding.menuButton.setOnClickListener(new MainClickListener(this, 1));
        binding.menuButton.setOnLongClickListener(new LongClickDispatcher(getPreferences(), 1, this));

        // Bound to this activity's lifecycle, so the callback runs only while it is at least
        // started and stops after destruction.
        viewModel.appsLiveData.observe(this, new ObserverFunctionAdapter(0, new MainActivityCallback(this, 0)));

        // Registered after the binding, adapter and view model exist, so a broadcast delivered
        // right away finds them set.
        registerReceivers();
        // Posted rather than run, so the focus request happens after onCreate and the first layout
        // have gone through the main looper.
        keyPressHandler.post(new MainActivityRunnable(this, 0));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Apps may have changed while the list was away.
        reloadHandler.post(new MainActivityRunnable(this, 1));
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are dropped first so none of them touches views of a destroyed activity.
        keyPressHandler.removeCallbacksAndMessages(null);
        reloadHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        unregisterReceiver(gridColumnsReceiver);
        unregisterReceiver(appLabelsReceiver);
        unregisterReceiver(iconPackReceiver);
        unregisterReceiver(hideAppsSettingReceiver);
        unregisterReceiver(hiddenModeReceiver);
        unregisterReceiver(keyCombinationReceiver);
        unregisterReceiver(screenshotBlockReceiver);
        unregisterReceiver(packageChangeReceiver);
        super.onDestroy();
    }

    /** Every touch also goes to the fling detector, so a fling over an app cell counts too. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The fling detector only observes; the event still goes to super and its result is
        // returned, so taps and scrolls on the children keep working.
        if (touchDispatcher != null) {
            touchDispatcher.onTouch(binding.recyclerView, event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void registerReceivers() {
        // Both the grid-size change and the button-phone mode change reach the same receiver,
        // since either can change the grid shape.
        IntentFilter gridFilter = new IntentFilter("com.taldetec.APP_MENU_BUTTON_GRID_CHANGED");
        gridFilter.addAction("com.taldetec.BUTTON_PHONE_MODE_CHANGED");
        register(gridColumnsReceiver, gridFilter);
        register(appLabelsReceiver, new IntentFilter("com.taldetec.APP_LABELS_CHANGED"));
        register(iconPackReceiver, new IntentFilter("com.taldetec.ICON_PACK_CHANGED"));
        register(hideAppsSettingReceiver, new IntentFilter("com.taldetec.HIDE_APPS_SETTING_CHANGED"));
        register(hiddenModeReceiver, new IntentFilter(HiddenAppsController.ACTION_HIDDEN_MODE_CHANGED));
        register(keyCombinationReceiver, new IntentFilter("com.taldetec.app.KEY_COMBINATION_DETECTED"));
        register(screenshotBlockReceiver, new IntentFilter("com.taldetec.SCREENSHOT_BLOCKING"));
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        packageFilter.addDataScheme("package");
        register(packageChangeReceiver, packageFilter);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 13 (TIRAMISU) and later the receivers are registered as not exported:
        // broadcasts from this app, such as those SettingsActivity sends with setPackage, and
        // system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** Lays the grid out as the settings say: a button-phone page grid or the column count. */
    public final void updateGridColumns() {
        LauncherPreferences preferences = getPreferences();
        String gridSize = preferences.getButtonPhoneGridSize();
        // Button grid only when the flag is on and a size is stored. Traced: "3x3" gives 3 columns
        // 3 rows, "3x4" gives 3 and 4, "3x5" gives 3 and 5, "4x5" gives 4 and 5; any other
        // non-empty text gives 3 columns and 4 rows. Otherwise a plain grid uses the stored column
        // count, or 4 when it is zero or negative.
        if (preferences.getHasButtonGridSelection() && gridSize.length() > 0) {
            int columns = "4x5".equals(gridSize) ? 4 : 3;
            int rows = "3x3".equals(gridSize) ? 3 : "3x4".equals(gridSize) ? 4 : "3x5".equals(gridSize) || "4x5".equals(gridSize) ? 5 : 4;
            binding.recyclerView.setLayoutManager(new PaginatedGridLayoutManager(this, columns, rows));
        } else {
            int columns = preferences.getGridColumnCount() > 0 ? preferences.getGridColumnCount() : 4;
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        }
    }

    /** Filters the current app list again (hidden mode or its setting changed). */
    public final void updateVisibility() {
        // Null until the view model has delivered a first list; then there is nothing to filter
        // yet.
        List apps = (List) viewModel.appsLiveData.getValue();
        if (apps != null) {
            new MainActivityCallback(this, 0).invoke(apps);
        }
    }

    public final void toggleHiddenMode() {
        // Flips the state the controller reports as active now.
        HiddenAppsController.setHidden(this, !HiddenAppsController.isHiddenModeActive());
    }

    public final void closeAppDrawer() {
        finish();
    }

    /** The app menu (app info, uninstall) over the long-pressed cell. */
    public final void showAppContextMenu(AppInfo app, View anchor) {
        // Only one app menu is shown at a time.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.popup_app_menu, null);
        // Focusable (last argument true), so the back key and taps outside close it.
        PopupWindow popup = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen.popup_menu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set together with outside-touchable so touches outside dismiss the popup
        // on every Android version.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new DismissDispatcher(1, this));
        view.findViewById(R.id.menu_app_info).setOnClickListener(new AppInfoClickListener(popup, this, app, 0));
        view.findViewById(R.id.menu_uninstall).setOnClickListener(new AppInfoClickListener(app, this, popup));
        popupWindow = popup;
        popup.showAsDropDown(anchor);
    }

    /** App info: the system details screen of the app. */
    public static void onPopupClick0(PopupWindow popup, MainActivity activity, AppInfo app, View view) {
        // Each menu action dismisses the popup before starting the system screen.
        popup.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + app.getPackageName()));
        // Started with NEW_TASK so the system settings screen opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Uninstall: the system uninstall request for the app. */
    public static void onPopupClick1(PopupWindow popup, MainActivity activity, AppInfo app, View view) {
        popup.dismiss();
        String packageName = app.getPackageName();
        // An empty package name or the literal text "null" shows an error toast and starts
        // nothing.
        if (packageName.length() == 0 || "null".equals(packageName)) {
            Toast.makeText(activity, R.string.drawer_bad_package, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.drawer_uninstalling, app.getAppName()), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void onPopupDismissed(MainActivity activity) {
        activity.popupWindow = null;
    }

    /** Clear-search button. */
    public static void onButtonClick0(MainActivity activity, View view) {
        activity.binding.searchEditText.getText().clear();
    }

    /** Menu button: hidden mode, close. */
    public static void onButtonClick1(MainActivity activity, View view) {
        // Item 0 is hidden mode and item 1 is close; onDialogClick maps which 0 to MainMenuAction
        // kind 0 and any other index to kind 1.
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{
                        activity.getString(R.string.drawer_menu_hidden_mode),
                        activity.getString(R.string.drawer_menu_close)
                }, new ConfirmDialogClickListener(0, activity))
                .show();
    }

    public static void onDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        new MainMenuAction(activity, which == 0 ? 0 : 1).invoke();
    }

    /** Long-press on the menu button switches hidden mode directly. */
    public static boolean onViewLongClicked(LauncherPreferences preferences, MainActivity activity, View view) {
        // The long-press inverts the stored appsHidden preference, while toggleHiddenMode inverts
        // the controller's active state.
        HiddenAppsController.setHidden(activity, !preferences.getAppsHidden());
        return true;
    }

    public static boolean onViewTouched(MainActivity activity, View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Returns false so the touch is not consumed and still reaches the views.
        return false;
    }

    /** IME search action: hides the keyboard. */
    public static boolean handleEditorAction(MainActivity activity, TextView view, int actionId, KeyEvent event) {
        // Only the search action is consumed; any other action returns false so the default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.binding.searchEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /** Start-up task: the grid takes the focus, for the D-pad. */
    public static void runPostedTask(MainActivity activity) {
        activity.binding.recyclerView.requestFocus();
    }
}
