/*
 * Runs the launcher's home screen. onCreate wires the binding's grid, the adapter, the
 * drag-and-drop manager, the gesture detector and the widget host, then fills grid and dock from
 * the repository through coroutines in the lifecycle scope. Moves, dock drops, resizes and
 * removals run as coroutines through launchThenReload, which launches HomeLayoutContinuation on
 * the main thread when they end; drawer drops reload through loadHomeScreenItems instead. Every
 * broadcast receiver goes through register, so onDestroy can unregister each one, and the widget
 * host listens only between onStart and onStop. Arrow and CENTER/ENTER keys are routed to the
 * FocusNavigator that setupUI builds for the current grid size.
 */
package com.taldetec.app.ui;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import app.binding.HomeBinding;
import app.callbacks.AddAppItemTaskKt;
import app.callbacks.AddClockWidgetTaskKt;
import app.callbacks.AppAddedToHomeTask;
import app.callbacks.ClickDispatcher;
import app.callbacks.DelayedHomeInitTaskKt;
import app.callbacks.DismissDispatcher;
import app.callbacks.GridConfigReceiver;
import app.callbacks.HiddenModeReceiver;
import app.callbacks.HiddenModeRefreshTaskKt;
import app.callbacks.HomeGestureListener;
import app.callbacks.HomeItemAction;
import app.callbacks.HomeItemPopupClickListener;
import app.callbacks.HomeItemsRefresher;
import app.callbacks.HomeLayoutContinuation;
import app.callbacks.HomeMenuAction;
import app.callbacks.HomeModeReceiver;
import app.callbacks.HomePopupClickListener;
import app.callbacks.HomeRefresher;
import app.callbacks.HomeScreenVisibilityReceiver;
import app.callbacks.HomeSelectionHelper;
import app.callbacks.IconPackChangeReceiver;
import app.callbacks.InitializeHomeCoroutine;
import app.callbacks.ItemDragListener;
import app.callbacks.LayoutRefreshRunnable;
import app.callbacks.LongClickDispatcher;
import app.callbacks.MenuMethodReceiver;
import app.callbacks.MoveHomeItemTaskKt;
import app.callbacks.PackageChangeReceiver3;
import app.callbacks.PhoneButtonsReceiver;
import app.callbacks.RemoveHomeItemTaskKt;
import app.callbacks.ResizeWidgetCoroutine;
import app.callbacks.WidgetPlacer;
import app.dragdrop.DragDropManager;
import app.drawer.HomeFragment;
import app.home.FocusNavigator;
import app.home.HiddenAppsController;
import app.home.HomeScreenModeManager;
import app.home2.HomeAdapter;
import app.home2.HomeItemIconBinder;
import app.visibility.LauncherViewModel;
import app.widgets.WidgetPickerFragment;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.GridConfiguration;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.data.repository.AppRepository;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;
import com.taldetec.app.ui.widget.ClockWidget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * The launcher's home screen: the item grid with app tiles and widgets, the dock with the menu
 * button, and the app drawer on top of them.
 */
public class HomeScreenActivity extends AppCompatActivity {
    /**
     * Host id given to the AppWidgetHost. Widget ids from allocateAppWidgetId belong to the host
     * with this id, so stored widgets stay bound to this launcher only while the value stays the
     * same.
     */
    public static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request code for the system bind dialog started in requestAddWidget; onActivityResult
     * ignores every other request code.
     */
    public static final int REQUEST_BIND_WIDGET = 11;
    /**
     * Fragment tag used both to show the drawer and to detect in openAppDrawer that one is already
     * shown.
     */
    public static final String DRAWER_TAG = "app_drawer";

    /**
     * Inflated layout, created first in onCreate; every other view reference is read from it.
     */
    public HomeBinding binding;
    public HomeScreenGridLayout gridLayout;
    /**
     * Grid adapter; its items list feeds the empty check in updateVisibility, and its viewsById
     * map gives the live view of a widget by item id.
     */
    public HomeAdapter adapter;
    public HomeScreenModeManager modeManager;
    /**
     * Replaced by setupUI each time the grid size is applied. dispatchKeyEvent uses it without a
     * null check, so setupUI must run in onCreate before any key arrives.
     */
    public FocusNavigator focusManager;
    public DragDropManager dragDropManager;
    public AppWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;
    /**
     * Obtained from ViewModelProvider, so it outlives configuration changes of this activity.
     */
    public LauncherViewModel viewModel;
    /** The open item or home menu, if any. */
    public PopupWindow currentPopupWindow;
    /** Hidden-mode state seen by the last item refresh. */
    public Boolean previousHiddenState;
    /** The show-home-screen setting seen by the last visibility broadcast. */
    public Boolean lastShowHomeScreen;
    public boolean isLoadingItems;

    /**
     * Gets every touch in dispatchTouchEvent before the views do.
     */
    private GestureDetector gestureDetector;
    /**
     * Each receiver passed to register, kept so onDestroy unregisters exactly these.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    /** Widget id waiting for the user's bind permission. */
    private int pendingWidgetId = -1;

    /**
     * Read from the application instance on each call, so it always reflects the current stored
     * settings.
     */
    public LauncherPreferences getPreferences() {
        return LauncherApplication.getInstance().getPreferences();
    }

    public AppRepository getRepository() {
        return LauncherApplication.getInstance().getRepository();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the adapter needs the widget host and manager, and updateVisibility
        // reads adapter.items and the menu button, so it runs after both exist.
        super.onCreate(savedInstanceState);
        binding = HomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        gridLayout = binding.gridLayout;
        modeManager = new HomeScreenModeManager(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // The adapter gets the item action, two drag listener variants (0 and 1), and the widget
        // host and manager so it can build widget views.
        adapter = new HomeAdapter(this, gridLayout, new HomeItemAction(this, 0), new ItemDragListener(this, 0),
                new ItemDragListener(this, 1), appWidgetHost, appWidgetManager);
        dragDropManager = new DragDropManager(this, gridLayout);
        dragDropManager.attachDock(binding.primaryContainer);
        dragDropManager.attachDock(binding.secondaryContainer);
        gestureDetector = new GestureDetector(this, new HomeGestureListener(this, 0));
        // Click uses HomeMenuAction variant 1 and long click variant 0; the hardware MENU key in
        // onKeyDown uses variant 2.
        binding.menuButton.onClick = new HomeMenuAction(this, 1);
        binding.menuButton.onLongClick = new HomeMenuAction(this, 0);
        viewModel = new ViewModelProvider(this).get(LauncherViewModel.class);
        updateWallpaper();
        setupUI();
        registerReceivers();
        // If the setting hides the home screen, this call already opens the drawer during
        // onCreate.
        updateVisibility();

        // Seed the defaults into an empty store, then show the stored items in grid and dock.
        Job start = launch(Dispatchers.getMain(), (scope, cont) -> new InitializeHomeCoroutine(this).run(cont));
        // cause is null only when the seeding job completed normally; on failure or cancellation
        // the delayed init is skipped. The post also moves the follow-up onto the main thread,
        // since this handler may run on any thread.
        start.invokeOnCompletion(cause -> {
            if (cause == null) {
                // Once the seeding body's posted rebuild has run, the delayed init starts over
                // from the stored grid and dock items (and loads the usage statistics).
                gridLayout.post(() -> {
                    // Empties the adapter so the delayed init builds from nothing rather than on
                    // top of what the first pass showed.
                    adapter.clear();
                    launch(Dispatchers.getMain(), (scope, cont) -> DelayedHomeInitTaskKt.delayedHomeInit(this, cont));
                });
            }
            // The handler is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widgets get updates only while this activity is started; stopListening in onStop is the
        // matching call.
        appWidgetHost.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the content view, so it runs on the main thread after the pending layout pass
        // instead of during onResume.
        binding.contentView.post(new LayoutRefreshRunnable(this, 0));
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        // Unregisters every receiver added by register; clearing the list means a repeated pass
        // finds nothing to unregister twice.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        // A popup still showing would outlive its window, so it is dismissed first.
        if (currentPopupWindow != null) {
            currentPopupWindow.dismiss();
        }
        if (focusManager != null) {
            focusManager.clearFocus();
        }
        super.onDestroy();
    }

    /**
     * Seven app-specific actions each get their own receiver, plus one receiver for package
     * changes.
     */
    private void registerReceivers() {
        register(new GridConfigReceiver(this), new IntentFilter("com.taldetec.GRID_CONFIG_CHANGED"));
        register(new IconPackChangeReceiver(this), new IntentFilter("com.taldetec.ICON_PACK_CHANGED"));
        register(new HiddenModeReceiver(this), new IntentFilter(HiddenAppsController.ACTION_HIDDEN_MODE_CHANGED));
        register(new MenuMethodReceiver(this), new IntentFilter("com.taldetec.MENU_METHOD_CHANGED"));
        register(new PhoneButtonsReceiver(this), new IntentFilter("com.taldetec.PHONE_BUTTONS_CHANGED"));
        register(new HomeScreenVisibilityReceiver(this), new IntentFilter("com.taldetec.HOME_SCREEN_VISIBILITY_CHANGED"));
        register(new HomeModeReceiver(this), new IntentFilter("com.taldetec.app.HOME_SCREEN_MODE_CHANGED"));
        // Package broadcasts carry a package: URI as data, so the filter needs the "package"
        // scheme or none of these actions would match.
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addDataScheme("package");
        register(new PackageChangeReceiver3(this), packages);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // Android 13 and up require an export flag. RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out, while system broadcasts such as the package ones still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Recorded only after a successful registration, so onDestroy never unregisters a receiver
        // that was never registered.
        receivers.add(receiver);
    }

    /** Launches a block in this activity's lifecycle scope. */
    private Job launch(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        // The lifecycle scope is cancelled when the activity is destroyed, which cancels every
        // block launched here; DEFAULT start schedules the block at once.
        return BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), context, CoroutineStart.DEFAULT, block);
    }

    /** Launches a block, then reloads the home items (and lays the content out) once it has finished. */
    private void launchThenReload(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        // cause is not checked, so the follow-up is launched after a failed or cancelled block
        // too. Once the scope is cancelled, that launch never runs its body.
        launch(context, block).invokeOnCompletion(cause -> {
            launch(Dispatchers.getMain(), new HomeLayoutContinuation(this, null));
            return Unit.INSTANCE;
        });
    }

    // ─── Layout and visibility ───────────────────────────────────────────────

    /** Applies the grid size from the preferences and builds a D-pad navigator for it. */
    public void setupUI() {
        // Columns and rows come from the stored preferences and size both the grid and the
        // navigator.
        GridConfiguration config = GridConfiguration.fromPreferences(getPreferences());
        gridLayout.setGridConfiguration(config);
        // The old navigator's focus is cleared before it is replaced, so no focus frame is left on
        // the grid.
        if (focusManager != null) {
            focusManager.clearFocus();
        }
        FocusNavigator navigator = new FocusNavigator(config.getColumns(), config.getRows());
        navigator.listener = new HomeSelectionHelper(this);
        focusManager = navigator;
        updateMenuButtonVisibility();
        updatePhoneButtonsVisibility();
    }

    /** Lets the system wallpaper show behind the home screen. */
    public void updateWallpaper() {
        // A transparent window background together with FLAG_SHOW_WALLPAPER lets the system draw
        // the wallpaper behind this window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    /**
     * Shows the home screen or, when the setting hides it, only the drawer; the hint shows on an
     * empty home screen.
     */
    public void updateVisibility() {
        boolean show = getPreferences().getShowHomeScreen();
        // Set only on the first call; later calls leave it as is, so it keeps the value from the
        // first visibility pass.
        if (lastShowHomeScreen == null) {
            lastShowHomeScreen = show;
        }
        binding.container.setVisibility(show ? View.VISIBLE : View.GONE);
        // The home screen counts as empty only if the grid adapter and both dock halves are all
        // empty. With no grid items but two dock icons, the hint stays hidden.
        boolean empty = adapter.items.isEmpty() && binding.primaryContainer.getChildCount() == 0
                && binding.secondaryContainer.getChildCount() == 0;
        binding.emptyView.setVisibility(show && empty ? View.VISIBLE : View.GONE);
        updateMenuButtonVisibility();
        updatePhoneButtonsVisibility();
        if (!show) {
            // openAppDrawer returns early when a drawer is already shown, so repeated calls here
            // open at most one.
            openAppDrawer();
        }
    }

    /** Hidden mode changed: the items are loaded again, filtered for the new state. */
    public void updateVisibility(boolean hiddenModeActive) {
        // The refresh is only launched here; updateVisibility below runs at once, before the
        // refresh has replaced the items, so its empty check sees the old ones.
        launch(Dispatchers.getMain(), (scope, cont) -> HiddenModeRefreshTaskKt.refreshHiddenMode(this, hiddenModeActive, cont));
        updateVisibility();
    }

    public void updateMenuButtonVisibility() {
        binding.menuButton.setVisibility(binding.menuButton.shouldBeVisible() ? View.VISIBLE : View.GONE);
    }

    public void updatePhoneButtonsVisibility() {
        // Both dock halves follow the single phone-buttons setting.
        int visibility = getPreferences().getShowPhoneButtons() ? View.VISIBLE : View.GONE;
        binding.primaryContainer.setVisibility(visibility);
        binding.secondaryContainer.setVisibility(visibility);
    }

    /** The home screen mode changed (1 = app-drawer mode): the grid is rebuilt for it. */
    public void handleModeChange(int mode) {
        if (focusManager != null) {
            focusManager.clearFocus();
        }
        // clearFocus removes the frame only in app-drawer mode, and the mode is already the new one.
        gridLayout.setFocusedCell(-1, -1);
        // With an empty context the lifecycle scope's own dispatcher, the immediate main
        // dispatcher, runs the refresh.
        launch(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new HomeRefresher(this).refresh(cont));
        updateMenuButtonVisibility();
    }

    public void toggleHiddenMode() {
        // Flips the current hidden-mode state through the controller.
        HiddenAppsController.setHidden(this, !HiddenAppsController.isHiddenModeActive());
    }

    /** Posted after resume: visibility and the menu button follow the current settings. */
    public static void runDeferredUpdate(HomeScreenActivity activity) {
        activity.updateVisibility();
    }

    // ─── Items ──────────────────────────────────────────────────────────────

    /**
     * Reads the stored items (items outside the grid are brought back first), drops those hidden
     * by hidden mode, then shows them in grid and dock.
     */
    public void loadHomeScreenItems() {
        // The scope and the grid configuration are read on the main thread before the work
        // switches to IO; config may be null when no grid size has been applied yet.
        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        GridConfiguration config = gridLayout.getGridConfiguration();
        launch(Dispatchers.getIO(), (s, cont) -> {
            AppRepository repository = getRepository();
            if (config != null) {
                // Runs before the read, so the list read next already reflects the corrected
                // positions.
                repository.fixOutOfBoundsItems(config);
            }
            List<HomeItemModel> all = repository.getAllItems();
            // Filtering runs on the IO thread and reads the preferences there.
            List<HomeItemModel> shown = filterHiddenApps(all);
            // The refresher gets both the filtered list and the full list.
            Job refresh = BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    new HomeItemsRefresher(shown, this, all, null));
            // After the refresh job ends, for any cause, the same LayoutRefreshRunnable that
            // onResume posts is queued on the grid.
            refresh.invokeOnCompletion(cause -> {
                gridLayout.post(new LayoutRefreshRunnable(this, 0));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Same as loadHomeScreenItems.
     */
    public void loadHomeItems() {
        loadHomeScreenItems();
    }

    /** With hidden mode on and "hide apps in hidden mode" set, the hidden apps' items are left out. */
    public List<HomeItemModel> filterHiddenApps(List<HomeItemModel> items) {
        // Both conditions must hold for filtering; with either off, the caller's own list comes
        // back unchanged.
        if (!HiddenAppsController.isHiddenModeActive() || !getPreferences().getHideAppsInHiddenMode()) {
            return items;
        }
        Set<String> hidden = getPreferences().getHiddenApps();
        List<HomeItemModel> shown = new ArrayList<>();
        for (HomeItemModel item : items) {
            // Items without a package are always kept. With hidden = {a.b} and items with packages
            // a.b, c.d and null, the result holds c.d and null.
            if (item.getPackageName() == null || !hidden.contains(item.getPackageName())) {
                shown.add(item);
            }
        }
        return shown;
    }

    /** Fills the dock: cellX below 0 left of the menu button, 1000 and up right of it. */
    public void loadBottomBarIcons(List<HomeItemModel> items) {
        binding.primaryContainer.removeAllViews();
        binding.secondaryContainer.removeAllViews();
        // Sorting a copy leaves the caller's list in its order.
        List<HomeItemModel> sorted = new ArrayList<>(items);
        // Sorted by cellX, each half fills left to right. Items at -1, -2, 1000 and 1001 give the
        // left half -2 then -1 and the right half 1000 then 1001.
        sorted.sort(Comparator.comparingInt(HomeItemModel::getCellX));
        int size = getResources().getDimensionPixelSize(R.dimen.home_dock_icon);
        int gap = getResources().getDimensionPixelSize(R.dimen.home_dock_gap);
        for (HomeItemModel item : sorted) {
            // Any cellX of 0 or more, not only 1000 and up, lands in the right half.
            LinearLayout target = item.getCellX() < 0 ? binding.primaryContainer : binding.secondaryContainer;
            ImageView icon = new ImageView(this);
            // Key built from package and component; a null part becomes the text "null" in the
            // key.
            String iconKey = item.getPackageName() + "_" + item.getComponentName();
            // The icon loads asynchronously in the adapter's scope, so the view is added to the
            // dock before its image arrives.
            BuildersKt.launch(adapter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, cont) -> new HomeItemIconBinder(icon, iconKey, item, adapter).bind(cont));
            icon.setContentDescription(item.getLabel());
            // The item itself is kept as the view's tag.
            icon.setTag(item);
            icon.setFocusable(true);
            icon.setOnClickListener(new ClickDispatcher(item, 1, this));
            icon.setOnLongClickListener(new LongClickDispatcher(this, 0, item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins on both sides, so two neighbouring icons sit two gaps apart.
            params.leftMargin = gap;
            params.rightMargin = gap;
            target.addView(icon, params);
        }
    }

    /** Starts the item's app: its stored launcher component, else the package's launch intent. */
    public void launchApp(HomeItemModel item) {
        // Widgets and items without a package have nothing to start.
        if (item.getType() == HomeItemModel.ItemType.WIDGET || item.getPackageName() == null) {
            return;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(item.getPackageName());
        // unflattenFromString gives null for a malformed string, and then the package's launch
        // intent from above is used.
        ComponentName component = item.getComponentName() != null ? ComponentName.unflattenFromString(item.getComponentName()) : null;
        if (component != null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
        }
        startApp(intent);
    }

    private void startApp(Intent intent) {
        try {
            // A missing intent is turned into an exception, so every failure ends in the same
            // toast.
            if (intent == null) {
                throw new IllegalStateException("no launch intent");
            }
            // NEW_TASK starts the app in its own task instead of the launcher's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.home_launch_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public static void onAppClicked(AppInfo app, HomeScreenActivity activity, View view) {
        // Drawer apps have no stored component, so only the package's launch intent is used.
        activity.startApp(activity.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static void onHomeItemClicked(HomeScreenActivity activity, HomeItemModel item, View view) {
        activity.launchApp(item);
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    public static boolean onHomeItemLongClicked(HomeScreenActivity activity, HomeItemModel item, View view) {
        activity.showItemContextMenu(item, view);
        return true;
    }

    // ─── Drag and drop ─────────────────────────────────────────────────────

    /** A home item dropped on a free cell moves there and is stored. */
    public void handleItemMoved(HomeItemModel item, int cellX, int cellY) {
        // The move is stored on the IO thread and the reload follows once it ends.
        launchThenReload(Dispatchers.getIO(), (scope, cont) -> MoveHomeItemTaskKt.moveHomeItem(this, null, item, cellX, cellY, cont));
    }

    /** A home item dropped on an occupied cell stays where it was. */
    public void handleItemDropped(HomeItemModel item, int cellX, int cellY) {
        // Nothing is stored; ending the drag leaves the item in its old cell.
        dragDropManager.endDrag();
    }

    /** An app dragged from the drawer onto a free cell becomes a tile there. */
    public void handleAppDroppedFromDrawer(AppInfo app, int cellX, int cellY) {
        // The drop target is checked as a 1 x 1 area; an occupied cell drops the app silently.
        if (!gridLayout.isAreaFree(cellX, cellY, 1, 1, null)) {
            return;
        }
        // Captured on the main thread, so the nested launch below can target the main dispatcher
        // from inside the IO block.
        CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        launch(Dispatchers.getIO(), (scope, cont) -> {
            // The row is added with id 0; the id returned by addItem is then put on a matching
            // model that stands for the stored row.
            long id = getRepository().addItem(new HomeItemModel(0L, HomeItemModel.ItemType.APP, app.getPackageName(),
                    app.getAppName(), null, null, cellX, cellY, 1, 1));
            HomeItemModel stored = new HomeItemModel(id, HomeItemModel.ItemType.APP, app.getPackageName(),
                    app.getAppName(), null, null, cellX, cellY, 1, 1);
            BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    new AppAddedToHomeTask(this, app, stored, null)).invokeOnCompletion(cause -> {
                        // The completion handler can run on any thread, so the reload is sent to
                        // the UI thread; it also runs when the task failed.
                        runOnUiThread(this::loadHomeScreenItems);
                        return Unit.INSTANCE;
                    });
            return Unit.INSTANCE;
        });
    }

    /** Something dropped on a dock half: a drawer app is added there, a home app moves there. */
    public void handleDropOnDock(LinearLayout container, Object localState) {
        // An AppInfo comes from the drawer, a HomeItemModel from the grid or dock; widgets and
        // other local states are ignored.
        if (localState instanceof AppInfo) {
            launchThenReload(Dispatchers.getIO(), (scope, cont) -> AddAppItemTaskKt.addAppItemTask(container, this, (AppInfo) localState, cont));
        } else if (localState instanceof HomeItemModel && ((HomeItemModel) localState).getType() == HomeItemModel.ItemType.APP) {
            HomeItemModel item = (HomeItemModel) localState;
            // New left items take more negative cellX values and so sort leftmost; new right items
            // take larger ones and sort rightmost. A left half with 3 icons gives -4, a right half
            // with 2 icons gives 1002; the row is -1.
            int cellX = container == binding.primaryContainer ? -1 - container.getChildCount() : 1000 + container.getChildCount();
            launchThenReload(Dispatchers.getIO(), (scope, cont) -> MoveHomeItemTaskKt.moveHomeItem(this, null, item, cellX, -1, cont));
        }
    }

    /** Live preview while a widget's resize frame is dragged. */
    public void onWidgetResizeUpdate(HomeItemModel item, int spanX, int spanY) {
        // The view may be missing from viewsById; then nothing is previewed.
        View view = (View) adapter.viewsById.get(item.getId());
        if (view != null) {
            // The grid span changes at once, and a clock widget is also told its new size so it
            // can redraw for it.
            gridLayout.setChildSpan(view, spanX, spanY);
            if (view instanceof ClockWidget) {
                ((ClockWidget) view).updateSize(spanX, spanY);
            }
        }
    }

    /** The resize frame was let go: the widget's new spans are stored. */
    public void onWidgetResized(HomeItemModel item, int spanX, int spanY) {
        // Runs on the main dispatcher, and the reload follows once it ends.
        launchThenReload(Dispatchers.getMain(), (scope, cont) -> new ResizeWidgetCoroutine(item, spanX, spanY, this).run(cont));
    }

    // ─── Widgets ────────────────────────────────────────────────────────────

    /** Places the built-in clock of the given size at the first free place. */
    public void addClockWidget(int spanX, int spanY) {
        // The clock is added on the IO thread.
        launch(Dispatchers.getIO(), (scope, cont) -> AddClockWidgetTaskKt.addClockWidgetTask(this, spanX, spanY, cont));
    }

    /** Binds a system widget (asking the user when needed) and then places it. */
    public void requestAddWidget(AppWidgetProviderInfo info) {
        // A fresh id is allocated for each request.
        int widgetId = appWidgetHost.allocateAppWidgetId();
        // Returns true when this app may bind without asking; otherwise the system bind dialog
        // asks the user.
        if (appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider)) {
            placeWidget(widgetId);
        } else {
            // Only one id can wait for the dialog; a second request before the result arrives
            // overwrites this one.
            pendingWidgetId = widgetId;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            startActivityForResult(intent, REQUEST_BIND_WIDGET);
        }
    }

    private void placeWidget(int widgetId) {
        // Placement runs on the IO thread.
        launch(Dispatchers.getIO(), (scope, cont) -> new WidgetPlacer(this, widgetId).place(cont));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored.
        if (requestCode != REQUEST_BIND_WIDGET) {
            return;
        }
        // The id from the result wins; with no data, or no id in it, the pending id is used.
        int widgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId) : pendingWidgetId;
        // Reset first, so a later result cannot reuse this id.
        pendingWidgetId = -1;
        if (resultCode == RESULT_OK) {
            placeWidget(widgetId);
        } else if (widgetId != -1) {
            // A refused or cancelled bind frees the allocated id, so the host does not keep an
            // unbound id.
            appWidgetHost.deleteAppWidgetId(widgetId);
        }
    }

    // ─── Menus ──────────────────────────────────────────────────────────────

    /** Long press on empty space: the home menu (widgets, settings) at the touch point. */
    public void showContextMenu(float x, float y) {
        // x and y are taken as window coordinates, the same space as getLocationInWindow. && binds
        // tighter than ||, so the menu is skipped over an item in the grid, anywhere over the
        // dock, or while a resize is in progress.
        int[] grid = windowLocation(gridLayout);
        if (isOverView(gridLayout, x, y) && gridLayout.findChildAt(x - grid[0], y - grid[1]) != null
                || isOverView(binding.dock, x, y) || gridLayout.isResizing()) {
            return;
        }
        dismissPopup();
        View content = getLayoutInflater().inflate(R.layout.popup_home_menu, null);
        // A focusable popup receives keys and is dismissed by a touch outside it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.menuWidgets).setOnClickListener(new HomePopupClickListener(popup, this, 0));
        content.findViewById(R.id.menuSettings).setOnClickListener(new HomePopupClickListener(popup, this, 1));
        popup.setOnDismissListener(new DismissDispatcher(0, this));
        // Kept so dismissPopup and onDestroy can close it.
        currentPopupWindow = popup;
        // With NO_GRAVITY, x and y place the popup's top left corner relative to the root view's
        // window.
        popup.showAtLocation(binding.getRoot(), Gravity.NO_GRAVITY, (int) x, (int) y);
    }

    private static int[] windowLocation(View view) {
        int[] location = new int[2];
        // location[0] receives the left edge and location[1] the top edge in window coordinates.
        view.getLocationInWindow(location);
        return location;
    }

    private static boolean isOverView(View view, float x, float y) {
        int[] location = windowLocation(view);
        // The right and bottom edges are excluded. A view at x 100 with width 50 contains 149 but
        // not 150.
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }

    /** Home menu: "Виджеты" opens the widget picker. */
    public static void onPopupClick0(PopupWindow popupWindow, HomeScreenActivity activity, View view) {
        popupWindow.dismiss();
        // The picker is shown as a fragment, so placement continues through requestAddWidget or
        // addClockWidget.
        new WidgetPickerFragment().show(activity.getSupportFragmentManager(), "WidgetPickerFragment");
    }

    /** Home menu: "Настройки" opens the settings. */
    public static void onPopupClick1(PopupWindow popupWindow, HomeScreenActivity activity, View view) {
        popupWindow.dismiss();
        // Settings open as a normal activity of this app.
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    /** Long press on an item: remove, app info / resize, uninstall. */
    public void showItemContextMenu(HomeItemModel item, View anchor) {
        // Any open popup is closed first, so only one menu shows at a time.
        dismissPopup();
        boolean widget = item.getType() == HomeItemModel.ItemType.WIDGET;
        View content = getLayoutInflater().inflate(R.layout.popup_item_menu, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView primary = content.findViewById(R.id.menuPrimary);
        TextView secondary = content.findViewById(R.id.menuSecondary);
        TextView tertiary = content.findViewById(R.id.menuTertiary);
        primary.setText(widget ? R.string.home_menu_remove_widget : R.string.home_menu_remove);
        secondary.setText(widget ? R.string.home_menu_resize : R.string.home_menu_app_info);
        tertiary.setText(R.string.home_menu_uninstall);
        // Widgets get no uninstall entry, only remove and resize.
        tertiary.setVisibility(widget ? View.GONE : View.VISIBLE);
        primary.setOnClickListener(new HomeItemPopupClickListener(popup, this, item, 0));
        secondary.setOnClickListener(new HomeItemPopupClickListener(popup, this, item, 1));
        tertiary.setOnClickListener(new HomeItemPopupClickListener(popup, this, item, 2));
        popup.setOnDismissListener(new DismissDispatcher(0, this));
        currentPopupWindow = popup;
        // The menu opens just below the long-pressed view.
        popup.showAsDropDown(anchor);
    }

    private void dismissPopup() {
        if (currentPopupWindow != null) {
            currentPopupWindow.dismiss();
        }
        // Nulled even when nothing was open.
        currentPopupWindow = null;
    }

    /** Item menu: remove the item (and its stored row) from the home screen. */
    public static void onItemMenuPrimaryClick(PopupWindow popupWindow, HomeScreenActivity activity, HomeItemModel item, View view) {
        popupWindow.dismiss();
        // Removal runs on the main dispatcher, and the reload follows once it ends.
        activity.launchThenReload(Dispatchers.getMain(), (scope, cont) -> RemoveHomeItemTaskKt.removeHomeItem(activity, item, cont));
    }

    /** Item menu: a widget gets its resize frame, an app's details settings open. */
    public static void onItemMenuSecondaryClick(PopupWindow popupWindow, HomeScreenActivity activity, HomeItemModel item, View view) {
        popupWindow.dismiss();
        if (item.getType() == HomeItemModel.ItemType.WIDGET) {
            // Without a live view no resize frame can be attached, so nothing happens.
            View widgetView = (View) activity.adapter.viewsById.get(item.getId());
            if (widgetView != null) {
                activity.dragDropManager.startResize(item, widgetView);
            }
        } else if (item.getPackageName() != null) {
            // The package: URI picks the app whose details page opens.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + item.getPackageName()));
            // startApp adds NEW_TASK and shows the failure toast when no activity handles the
            // intent.
            activity.startApp(intent);
        }
    }

    /** Item menu: uninstall the app. */
    public static void onItemMenuTertiaryClick(PopupWindow popupWindow, HomeScreenActivity activity, HomeItemModel item, View view) {
        popupWindow.dismiss();
        if (item.getPackageName() != null) {
            // ACTION_DELETE with the package URI asks the system to uninstall that app.
            activity.startApp(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackageName())));
        }
    }

    public static void onItemMenuDismissed(HomeScreenActivity activity) {
        // Cleared when a popup closes, so a closed popup is not dismissed again.
        activity.currentPopupWindow = null;
    }

    // ─── Drawer, touch and keys ─────────────────────────────────────────────

    public void openAppDrawer() {
        FragmentManager manager = getSupportFragmentManager();
        // Showing a dialog fragment after the state was saved throws, and the tag check keeps a
        // second drawer from opening.
        if (manager.isStateSaved() || manager.findFragmentByTag(DRAWER_TAG) != null) {
            return;
        }
        dismissPopup();
        if (focusManager != null) {
            focusManager.clearFocus();
        }
        // Any popup and the focus frame are cleared above, so neither remains under the drawer.
        new HomeFragment().show(manager, DRAWER_TAG);
    }

    /** Called by the drawer when it is dismissed. */
    public void onAppDrawerClosed() {
        // Closing the drawer shows it again at once when the setting hides the home screen, since
        // updateVisibility then calls openAppDrawer.
        updateVisibility();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored; every event still goes through normal dispatch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The D-pad keys go to the navigator before the focused view, so CENTER/ENTER launch the framed
     * tile, not the tile the framework focused on leaving touch mode. Only the menu button, while
     * it holds the focus, takes CENTER/ENTER itself; an arrow moves the focus off it (down past the
     * last row gives it back).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // KEYCODE_DPAD_UP to KEYCODE_DPAD_RIGHT are consecutive codes, so the range check covers
        // exactly the four arrows.
        boolean arrow = code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_RIGHT;
        boolean enter = code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER;
        // All keys other than arrows, and CENTER/ENTER while the menu button has focus, go through
        // normal dispatch.
        if (!arrow && (!enter || binding.menuButton.hasFocus())) {
            return super.dispatchKeyEvent(event);
        }
        if (arrow && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key press clears the focus; the release is passed on below like the press.
            binding.menuButton.clearFocus();
        }
        // Both presses and releases reach the navigator, and the event is consumed whatever it
        // returns.
        focusManager.onKeyDown(code, event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU opens the home menu through HomeMenuAction variant 2 and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            new HomeMenuAction(this, 2).invoke();
            return true;
        }
        // The navigator gets other keys next; arrows and CENTER/ENTER reach this point only in the
        // menu-button case, since dispatchKeyEvent consumes them otherwise.
        if (focusManager != null && focusManager.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
