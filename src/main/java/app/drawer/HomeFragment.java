package app.drawer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.R;
import app.callbacks.AppMenuHandler;
import app.callbacks.EditorActionHandler;
import app.callbacks.ObserverFunctionAdapter;
import app.callbacks.PreferencesProvider;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.preferences.LauncherPreferences;
import app.home.HiddenAppsController;
import app.home2.AppGridAdapter;
import com.taldetec.app.ui.AppListActivity;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;
import com.taldetec.app.ui.widget.FadingEdgeRecyclerView;
import app.visibility.LauncherViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taldetec.app.databinding.BottomSheetAppDrawerBinding;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Lazy;

/**
 * Нижняя панель со списком приложений.
 */
public final class HomeFragment extends BottomSheetDialogFragment {

    /**
     * Not read anywhere in this class; currentPage starts at 0 independently of it.
     */
    public static final int INITIAL_PAGE = 0;

    public BottomSheetAppDrawerBinding binding;
    public LauncherViewModel viewModel;
    public AppGridAdapter adapter;
    public PopupWindow popupWindow;

    public final PopupWindow getAppMenuPopup() {
        return popupWindow;
    }

    public final void setAppMenuPopup(PopupWindow popup) {
        popupWindow = popup;
    }
    public SearchTextWatcher searchWatcher;

    /**
     * Position last marked selected. setPageSelected clears it before overwriting it, so the first
     * call deselects position 0.
     */
    public int currentPage = 0;

    public final Lazy preferences = LazyKt.lazy(PreferencesProvider.PROVIDER_3);

    public final LauncherPreferences getPreferences() {
        return (LauncherPreferences) preferences.getValue();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ScrollToPositionRunnable autoCloseRunnable = new ScrollToPositionRunnable(this, 0);

    public final LauncherBroadcastReceiver packageReceiver = new LauncherBroadcastReceiver(this, 1);

    public final SystemDialogReceiver closeDialogsReceiver = new SystemDialogReceiver();

    public final LauncherBroadcastReceiver closeDrawerReceiver = new LauncherBroadcastReceiver(this, 0);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The preference is read on every call, so switching modes takes effect the next time the
        // dialog is built.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        
        // Без стартового экрана диалог нельзя закрыть отменой или касанием снаружи
        if (!getPreferences().getShowHomeScreen()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        
        // Настраиваем окно диалога
        Window window = dialog.getWindow();
        // With no window, none of the dim, colour or flag styling below is applied.
        if (window != null) {
            // Затемнение фона под диалогом
            window.setDimAmount(0.5f);
            // Убираем фон окна для прозрачности
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Тёмные статус-бар и нав-бар
            Context context = requireContext();
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.background_dark));
            window.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
            // Убираем светлые флаги статус-бара и нав-бара
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; // Убираем флаг
            systemUiVisibility &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // Убираем светлую иконку статус-бара
            // Only the two light-bar bits are cleared. Every other flag already on the decor view
            // is written back unchanged, so bar icons are drawn light on the dark bars.
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
        
        // The listener is attached after the window styling and is returned with this same dialog.
        dialog.setOnShowListener(new DrawerShowListener());
        
        return dialog;
    }

    public final void launchApp(AppInfo appInfo) {
        // Any exception from resolving or starting the intent ends in a toast. The dialog stays
        // open because dismiss() is reached only after startActivity() returns normally.
        try {
            // Специальная обработка для лаунчера - открываем AppListActivity
            if (Intrinsics.areEqual(appInfo.getPackageName(), "com.taldetec.app")) {
                Intent intent = new Intent(requireContext(), AppListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Закрываем диалоговое окно после запуска активити
                dismiss();
                return;
            }
            
            // Для всех остальных приложений используем стандартный механизм
            Intent intent = requireContext().getPackageManager()
                .getLaunchIntentForPackage(appInfo.getPackageName());
            // getLaunchIntentForPackage returns null for a package with no launcher entry. Then
            // nothing starts, no toast appears, and the dialog stays open.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                
                // Закрываем диалоговое окно после запуска активити
                dismiss();
            }
        } catch (Exception e) {
            // Показываем сообщение об ошибке
            Toast.makeText(requireContext(), "Не удалось запустить приложение", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the selection highlight to position and restarts the auto-close countdown.
     */
    public final void setPageSelected(int position) {
        // Снимаем выбор с прежней позиции и выбираем новую
        updateItemSelection(currentPage, false);
        // Deselect before overwriting currentPage, or the previous item would stay highlighted.
        // Both updates are posted to the grid, so they run in this order even when position equals
        // currentPage.
        currentPage = position;
        updateItemSelection(position, true);
        
        // Прокручиваем грид к выбранной позиции
        if (!(((FadingEdgeRecyclerView) binding.b).getLayoutManager() instanceof PaginatedGridLayoutManager)) {
            ((FadingEdgeRecyclerView) binding.b).scrollToPosition(position);
        }
        
        binding.b.post(new PageScrollRunnable(position, 2, this));
        
        // Сбрасываем таймер авто-закрытия
        mainHandler.removeCallbacks(autoCloseRunnable);
        // removeCallbacks above keeps at most one pending close. Each selection restarts the full
        // 10,000 ms wait.
        mainHandler.postDelayed(autoCloseRunnable, 10000); // 10 секунд
    }
    
    /**
     * Each call adds a new text watcher. onViewCreated calls it again only while searchWatcher is
     * null, so the field never gets a second watcher.
     */
    public final void setupSearch() {
        // Создаем слушатель для отслеживания изменений в поле поиска
        searchWatcher = new SearchTextWatcher(3, this);
        ((EditText) binding.f).addTextChangedListener(searchWatcher);
        
        // Настраиваем кнопку очистки
        ((ImageButton) binding.c).setOnClickListener(new DrawerClickListener(this, 0));
        
        // Настраиваем обработчик действия клавиатуры
        ((EditText) binding.f).setOnEditorActionListener(new EditorActionHandler(1, this));
    }
    
    // Обновляем состояние выбора элемента
    public final void updateItemSelection(int position, boolean isSelected) {
        ((FadingEdgeRecyclerView) binding.b).post(new ItemFocusRunnable(this, position, isSelected));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        getPreferences().getShowHomeScreen();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Notifying the parent, super.onDismiss and the bar reset below all run only when the home
        // screen is shown.
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        
        getPreferences().getShowHomeScreen();
        
        // На Android 15+ собираем первые элементы стека вызовов
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { // Android 15+
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            List<StackTraceElement> stackList = ArraysKt.asList(stackTrace);
            CollectionsKt.joinToString(
                (stackList.size() > 5) ? stackList.subList(0, 5) : stackList,
                "\n",
                "",
                "",
                -1,
                "...", null
            );
        }
        
        // Без стартового экрана дальше ничего не делаем
        if (!getPreferences().getShowHomeScreen()) {
            // In this mode the parent is not notified and the activity bars keep their current
            // colours.
            return;
        }
        
        // Сообщаем стартовому экрану о закрытии списка приложений
        FragmentActivity parent = getActivity();
        // Any other parent type is not notified.
        if (parent instanceof HomeScreenActivity) {
            ((HomeScreenActivity) parent).onAppDrawerClosed();
        }
        
        super.onDismiss(dialog);
        
        // Восстанавливаем цвета статус-бара и нав-бара для стартового лаунчера
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            // The flags are replaced outright rather than masked. This drops any light-bar bits
            // and keeps content laid out behind the status bar.
            if (window != null) {
                window.setStatusBarColor(0); // Возвращаем прозрачность статус-бара
                window.setNavigationBarColor(0); // Возвращаем прозрачность нав-бара
                // Возвращаем системный UI в нормальное состояние
                window.getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.bottom_sheet_app_drawer, container, false);
        // Находим обязательные view; при отсутствии сообщаем, какой не хватает
        int missingId = R.id.appsGrid;
        // missingId is advanced before each lookup, so the exception names the first absent view.
        // For example, a missing dragHandle reports R.id.dragHandle.
        FadingEdgeRecyclerView appsGrid = (FadingEdgeRecyclerView) ViewBindings.findChildViewById(view, R.id.appsGrid);
        if (appsGrid != null) {
            missingId = R.id.clearSearchButton;
            ImageButton clearSearchButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.clearSearchButton);
            if (clearSearchButton != null) {
                missingId = R.id.dragHandle;
                View dragHandle = ViewBindings.findChildViewById(view, R.id.dragHandle);
                if (dragHandle != null) {
                    missingId = R.id.searchContainer;
                    LinearLayout searchContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.searchContainer);
                    if (searchContainer != null) {
                        missingId = R.id.searchEditText;
                        EditText searchEditText = (EditText) ViewBindings.findChildViewById(view, R.id.searchEditText);
                        if (searchEditText != null) {
                            // The layout's root must be a LinearLayout, or this cast throws.
                            LinearLayout root = (LinearLayout) view;
                            binding = new BottomSheetAppDrawerBinding(root, appsGrid, clearSearchButton, dragHandle,
                                    searchContainer, searchEditText);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Releases what onViewCreated set up: the popup, the pending auto-close and all three receivers.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        mainHandler.removeCallbacks(autoCloseRunnable);
        
        // Отменяем регистрацию BroadcastReceiver
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch keeps teardown going.
            requireContext().unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            // Игнорируем ошибку, если receiver не был зарегистрирован
        }
        
        // Отменяем регистрацию SystemDialogReceiver (он регистрируется только без стартового экрана)
        if (!getPreferences().getShowHomeScreen()) {
            try {
                requireContext().unregisterReceiver(closeDialogsReceiver);
            } catch (Exception e) {
                // Игнорируем ошибку
            }
        }
        
        // Отменяем регистрацию обработчика закрытия списка приложений
        try {
            requireContext().unregisterReceiver(closeDrawerReceiver);
        } catch (Exception e) {
            // Игнорируем ошибку, если receiver не был зарегистрирован
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        
        // Настраиваем Dialog и BottomSheetBehavior для полноэкранного режима
        Dialog dialog = getDialog();
        if (dialog != null) {
            android.view.View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
                behavior.setSkipCollapsed(true);
                
                // Both branches stretch the sheet to MATCH_PARENT. They differ only in the
                // behaviour settings and in hiding the handle.
                if (!getPreferences().getShowHomeScreen()) {
                    behavior.setDraggable(false);
                    behavior.setHideable(false);
                    android.view.ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                    params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    bottomSheet.setLayoutParams(params);
                    
                    // Скрываем ручку перетаскивания
                    ((View) binding.d).setVisibility(android.view.View.GONE);
                } else {
                    // Для стартового экрана устанавливаем полноэкранный размер
                    android.view.ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                    params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    bottomSheet.setLayoutParams(params);
                }
            }
        }
        
        viewModel = new ViewModelProvider(this).get(LauncherViewModel.class);
        
        // Проверяем, нужно ли скрыть ручку перетаскивания (режим кнопочного телефона)
        boolean useReducedHeight = false;
        Context ctx = requireContext();
        LauncherPreferences prefs1 = new LauncherPreferences(ctx);
        new ArrayList<>();

        // Mode 1 alone is enough to hide the handle. A button-grid selection counts only when its
        // size string is non-empty.
        boolean isButtonSize = prefs1.getHomeScreenMode() == 1;
        if (isButtonSize || (getPreferences().getHasButtonGridSelection() && getPreferences().getButtonPhoneGridSize().length() > 0)) {
            useReducedHeight = true;
        }
        // Without the home screen the handle was already hidden when the sheet was configured.
        if (useReducedHeight && getPreferences().getShowHomeScreen()) {
            ((View) binding.d).setVisibility(android.view.View.GONE);
        }
        
        // Обработчик выбора приложения обрабатывается напрямую в AppGridAdapter
        AppListUpdateHandler handler = new AppListUpdateHandler(this, 2);
        AppMenuHandler appMenuHandler = new AppMenuHandler(1, this);
        DrawerDragCallback onDragStart = new DrawerDragCallback(3, this);
        adapter = new AppGridAdapter(handler, appMenuHandler, true, onDragStart);
        final FadingEdgeRecyclerView grid = (FadingEdgeRecyclerView) binding.b;
        grid.setAdapter(adapter);

        // Длительности анимаций элементов
        RecyclerView.ItemAnimator itemAnimator = grid.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(200L);
            itemAnimator.setRemoveDuration(200L);
            itemAnimator.setMoveDuration(250L);
            itemAnimator.setChangeDuration(250L);
        }

        // Настройка в зависимости от режима отображения
        boolean hasButtonGrid = getPreferences().getHasButtonGridSelection() && getPreferences().getButtonPhoneGridSize().length() > 0;
        int columns;
        // The first digit of the size string gives the columns: "3x3", "3x4" and "3x5" give 3,
        // "4x5" gives 4. Any other string also gives 3.
        if (hasButtonGrid) {
            // Режим сетки для кнопочного телефона - колонки фиксированы.
            // getButtonPhoneGridSize(): 3x3, 3x4, 3x5, 4x5 — первая цифра всегда количество колонок.
            String gridSize = getPreferences().getButtonPhoneGridSize();
            switch (gridSize) {
                case "3x3", "3x4", "3x5" -> {
                    columns = 3;
                }
                case "4x5" -> {
                    columns = 4;
                }
                default -> columns = 3;
            }
        } else {
            // Обычная сетка - получаем из настроек
            Integer gridColumnCount = getPreferences().getGridColumnCount();
            // A non-positive count falls back to 4 columns. For example, 0 gives 4 and 5 gives 5.
            gridColumnCount = (gridColumnCount > 0) ? gridColumnCount : null;
            columns = gridColumnCount != null ? gridColumnCount : 4;
        }
        
        if (hasButtonGrid) {
            // Для кнопочных телефонов используем PaginatedGridLayoutManager с контролируемым количеством строк
            int rows;
            String gridSize = getPreferences().getButtonPhoneGridSize();
            // Строки в PaginatedGridLayoutManager выставляем по вертикали сетки:
            // 3x5 -> 5 строк, 4x5 -> 5 строк, 3x4 -> 4 строки, 3x3 -> 3 строки.
            rows = switch (gridSize) {
                // The second digit gives the rows. A "4x5" selection gives 4 columns and 5 rows,
                // 20 cells. An unknown string gives 3 columns and 4 rows.
                case "3x3" -> 3;
                case "3x4" -> 4;
                case "3x5", "4x5" -> 5;
                default -> 4;
            };
            
            binding.b.setLayoutManager(new PaginatedGridLayoutManager(requireContext(), columns, rows));
        } else {
            // Обычная сетка
            binding.b.setLayoutManager(new GridLayoutManager(requireContext(), columns));
        }
        
        // Настройка drag and drop
        setupDragAndDrop();
        
        // Настройка поиска приложений (показываем или скрываем строку поиска в зависимости от настройки)
        if (getPreferences().getShowAppSearch()) {
            ((LinearLayout) binding.e).setVisibility(View.VISIBLE);
            // Sets searchWatcher, which lets the second search check further down skip a repeat
            // setup.
            setupSearch();
        } else {
            ((LinearLayout) binding.e).setVisibility(View.GONE);
        }
        
        // Обработчик клика по ручке перетаскивания
        ((View) binding.d).setOnClickListener(new DrawerClickListener(this, 1));
        
        // Запускаем корутину в области жизненного цикла view
        Ref.BooleanRef lastHiddenMode = new Ref.BooleanRef();
        lastHiddenMode.element = HiddenAppsController.isHiddenModeActive();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        if (lifecycleOwner == null)
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DrawerCoroutine(lastHiddenMode, this, null));
        {
            LauncherViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            LifecycleOwner lifecycleOwner1 = getViewLifecycleOwner();
            if (lifecycleOwner1 == null)
                throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");

            // Наблюдаем за видимыми приложениями из LiveData
            viewModel.visibleAppsLiveData.observe(
                lifecycleOwner1,
                new ObserverFunctionAdapter(2, new AppListUpdateHandler(this, 0))
            );
            // Наблюдаем за всеми приложениями из LiveData
            viewModel.appsLiveData.observe(
                lifecycleOwner1,
                new ObserverFunctionAdapter(2, new AppListUpdateHandler(this, 1))
            );
        }

        ((FadingEdgeRecyclerView) binding.b).post(new ScrollToPositionRunnable(this, 1));

        // Устанавливаем обработчик клавиатуры
        Dialog keyDialog = getDialog();
        if (keyDialog != null) {
            keyDialog.setOnKeyListener(new DrawerKeyListener(this));
        }

        // Настройка поиска приложений (показываем или скрываем строку поиска в зависимости от настройки)
        if (getPreferences().getShowAppSearch()) {
            ((LinearLayout) binding.e).setVisibility(View.VISIBLE);
            // searchWatcher is already set when the bar was shown above, so setupSearch is not
            // called twice.
            if (searchWatcher == null) {
                setupSearch();
            }
        } else {
            ((LinearLayout) binding.e).setVisibility(View.GONE);
            // Очищаем поле поиска, если он скрыт
            ((EditText) binding.f).getText().clear();
        }
        
        // Регистрируем BroadcastReceiver для обработки установки/удаления приложений
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI. Without this data scheme the filter matches
        // none of the four actions.
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14
            requireContext().registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            requireContext().registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(packageReceiver, filter);
        }
        
        // Без стартового экрана слушаем закрытие системных диалогов
        if (!getPreferences().getShowHomeScreen()) {
            IntentFilter systemDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Устанавливаем высокий приоритет, чтобы этот ресивер получал Intent раньше других
            systemDialogFilter.setPriority(1000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 - Требуем RECEIVER_NOT_EXPORTED
                requireContext().registerReceiver(closeDialogsReceiver, systemDialogFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                requireContext().registerReceiver(closeDialogsReceiver, systemDialogFilter);
            }
        }
        
        // Регистрируем обработчик закрытия списка приложений
        IntentFilter closeDrawerFilter = new IntentFilter("com.taldetec.CLOSE_APP_DRAWER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            requireContext().registerReceiver(closeDrawerReceiver, closeDrawerFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(closeDrawerReceiver, closeDrawerFilter);
        }
    }

    /**
     * The listener is attached to the grid itself, not to individual items.
     */
    private void setupDragAndDrop() {
        // Слушатель перетаскивания для сетки
        ((FadingEdgeRecyclerView) binding.b).setOnDragListener(new GridDragListener());
    }

    /** Closes the drawer; nothing happens once it has left its activity. */
    public final void closeAppDrawer() {
        if (isAdded()) {
            dismiss();
        }
    }
}
