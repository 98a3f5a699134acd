/*
 * Keeps an ordered list of home-screen item models in items, and the grid views built for them in
 * viewsById keyed by item id, and places those views into a HomeScreenGridLayout. A new list goes
 * through submitList: ItemListDiffer either animates removed items out one by one through
 * removeItem or posts an ItemsRefreshTask, which calls clearGrid and then addItemToGrid for every
 * item. App tiles are taken from and returned to ItemViewPool, and their icons are loaded by
 * coroutines launched on a main-thread scope. System widgets are created through the AppWidgetHost
 * and wrapped in a FrameLayout, while the clock component gets an in-app ClockWidget. editMode and
 * selectedPosition hold the selection state, and clearSelection resets view appearance only while
 * edit mode is on.
 */
package app.home2;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.ClickDispatcher;
import app.callbacks.HomeItemAction;
import app.callbacks.ItemDragListener;
import app.grid.CellLayoutParams;
import app.icons.IconRegistry;
import app.widgets.WidgetHostHelper;

import com.taldetec.app.R;
import com.taldetec.app.data.model.GridConfiguration;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;
import com.taldetec.app.ui.widget.ClockWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.CompletableJob;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Адаптер главного экрана. Раскладывает модели {@link HomeItemModel}
 * по ячейкам {@link HomeScreenGridLayout} и обрабатывает все жесты:
 * тап, долгое нажатие, перетаскивание, выбор для редактирования.
 *
 * <p><b>Типы элементов:</b>
 * <ul>
 *   <li>{@link HomeItemModel.ItemType#APP}    — плитка приложения (иконка + подпись)</li>
 *   <li>{@link HomeItemModel.ItemType#WIDGET} — виджет (системный или встроенный)</li>
 * </ul>
 */
public final class HomeAdapter {

    /**
     * Used to create views and to read resources and display metrics for sizing.
     */
    public final Context          context;
    /**
     * Receives every item view; its grid configuration drives icon size, label size, cell padding
     * and widget cell size.
     */
    public final HomeScreenGridLayout gridLayout;
    /**
     * Stored as Kotlin function types, although the constructor receives HomeItemAction and
     * ItemDragListener values for them.
     */
    public final Function1        itemClickCallback;
    public final Function2        onItemLongClick;
    public final Function2        onItemDragStart;
    /** Может быть null */
    public final AppWidgetHost    appWidgetHost;
    /**
     * When this or appWidgetHost is null, addItemToGrid skips every widget except the built-in
     * clock.
     */
    public final AppWidgetManager appWidgetManager;
    /**
     * Built in the constructor from the main dispatcher plus its own Job, so icon-loading
     * coroutines run on the main thread under one parent job.
     */
    public final CoroutineScope   scope;

    /**
     * Current item models in grid order; the list is untyped, so every read casts elements to
     * HomeItemModel.
     */
    public final ArrayList   items     = new ArrayList();
    /**
     * Maps an item id, as a boxed Long, to the view placed in the grid for it; clearGrid walks
     * entries in insertion order.
     */
    public final LinkedHashMap viewsById = new LinkedHashMap();
    /**
     * Shared with clearGrid for recycling and with addItemToGrid, which polls app tiles from it.
     */
    public final ItemViewPool  viewPool;
    public final PackageManager packageManager;
    /**
     * Built from the same context, host and manager; clearGrid clears it after all views leave the
     * grid.
     */
    public final WidgetHostHelper widgetHolder;

    /** true = режим редактирования */
    public boolean editMode    = false;
    /** Индекс выбранного элемента в {@link #items}, -1 = не выбран */
    public int     selectedPosition = -1;
    /** true = HomeSelectionHelper подсвечивает и анимирует выбранный элемент */
    public boolean focusAnimationEnabled = true;
    /** Обработчик главного потока для отложенных удалений */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // ═════════════════════════════════════════════════════════
    // Конструктор
    // ═════════════════════════════════════════════════════════

    public HomeAdapter(
            Context           context,
            HomeScreenGridLayout gridLayout,
            HomeItemAction    itemClickCallback,
            ItemDragListener  onItemLongClick,
            ItemDragListener  onItemDragStart,
            AppWidgetHost     appWidgetHost,
            AppWidgetManager  appWidgetManager
    ) {
        // Only context is null-checked here; the grid, callbacks, host and manager are stored as
        // given.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context            = context;
        this.gridLayout         = gridLayout;
        this.itemClickCallback  = itemClickCallback;
        this.onItemLongClick    = onItemLongClick;
        this.onItemDragStart    = onItemDragStart;
        this.appWidgetHost      = appWidgetHost;
        this.appWidgetManager   = appWidgetManager;
        this.packageManager     = context.getPackageManager();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        CompletableJob job = JobKt.Job(null);
        // Every coroutine launched on this scope runs on the main dispatcher and is a child of the
        // one job created above.
        this.scope = CoroutineScopeKt.CoroutineScope(mainDispatcher.plus(job));

        // The pool keeps this inflater and uses it to create app tiles when itemPool is empty.
        this.viewPool = new ItemViewPool(layoutInflater);

        this.widgetHolder = new WidgetHostHelper(context, appWidgetHost, appWidgetManager);
    }

    // ═════════════════════════════════════════════════════════
    // Публичный API
    // ═════════════════════════════════════════════════════════

    /**
     * Принимает новый список элементов и обновляет сетку.
     *
     * <p>Быстрый путь (diff): если только убрали элементы и ничего не добавили —
     * удаляем каждый отдельно с анимацией. В остальных случаях полностью
     * перестраиваем сетку через {@code gridLayout.post{}}.
     * Время работы пишется в {@code IconRegistry.registry} под ключом "submitList".
     *
     * @param newItems новый список моделей
     * @param animate  плавная анимация появления
     */
    public final void submitList(ArrayList newItems, boolean animate) {
        // The diff runs synchronously, but a full rebuild is only posted to the grid, so elapsed
        // covers the comparison and any removals, not the posted rebuild.
        ItemListDiffer differ = new ItemListDiffer(this, newItems, animate);
        long start = System.currentTimeMillis();
        differ.invoke();
        long elapsed = System.currentTimeMillis() - start;

        // Each call appends one duration to a shared list stored under "submitList", creating the
        // list on first use; the list keeps growing with every call.
        LinkedHashMap registry = IconRegistry.registry;
        Object timings = registry.get("submitList");
        if (timings == null) {
            timings = new ArrayList();
            registry.put("submitList", timings);
        }
        ((List) timings).add(Long.valueOf(elapsed));
    }

    /**
     * Включает/выключает режим редактирования.
     * При выходе сбрасывает выделение.
     */
    public final void setEditMode(boolean enabled) {
        // Does nothing when the mode is unchanged. On exit clearSelection runs while editMode is
        // still true, so view backgrounds and scales are reset along with selectedPosition.
        if (this.editMode != enabled) {
            if (!enabled) {
                clearSelection();
            }
            this.editMode = enabled;
        }
    }

    /** Ищет модель по занятой ячейке. Возвращает null если свободно. */
    public final HomeItemModel findItemAt(int cellX, int cellY) {
        // Linear scan that returns the first item whose top-left cell matches. A cell covered only
        // by another item's span does not match, so a 2x2 widget at (0,0) is not found at (1,1).
        HomeItemModel found = null;
        for (Object obj : items) {
            HomeItemModel it = (HomeItemModel) obj;
            if (it.getCellX() == cellX && it.getCellY() == cellY) {
                found = it;
                break;
            }
        }
        if (found != null) {
            found.getId();
        }
        if (found != null) {
            found.getPackageName();
        }
        return found;
    }

    /**
     * Удаляет элемент из сетки с анимацией (scale 0.9 + fade, 250 мс).
     */
    public final void removeItem(HomeItemModel item) {
        // Rejects a null item before any lookup.
        Intrinsics.checkNotNullParameter(item, "item");

        item.getPackageName();

        // An item with no recorded view is left untouched in both items and viewsById, so a second
        // call for the same item ends here.
        View view = (View) this.viewsById.get(item.getId());
        if (view == null) return;

        // The map and list entries go before the animation starts, so lookups and diffs no longer
        // see the item while its view fades out.
        this.viewsById.remove(Long.valueOf(item.getId()));
        CollectionsKt.removeAll(items, new ItemMatchFilter(0, item));

        // Layer type 2 is the hardware layer, used for the 250 ms fade and shrink to 0.9 scale;
        // the end action receives the adapter, view and item.
        view.setLayerType(2, null);
        view.animate()
                .alpha(0.0f)
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(250L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new HomeViewRunnable(this, view, item, 0))
                .start();
    }

    // ═════════════════════════════════════════════════════════

    /** Полностью очищает сетку — возвращает иконки и обёртки виджетов в пул и удаляет все View. */
    public final void clearGrid() {
        // For each placed view the model is looked up by id to choose a pool; a view whose id has
        // no model in items gets no type and goes into neither pool.
        for (Map.Entry entry : (Set<Map.Entry>) this.viewsById.entrySet()) {
            long itemId = ((Number) entry.getKey()).longValue();
            View view = (View) entry.getValue();
            HomeItemModel item = null;
            for (Object candidate : items) {
                if (((HomeItemModel) candidate).getId() == itemId) {
                    item = (HomeItemModel) candidate;
                    break;
                }
            }
            HomeItemModel.ItemType itemType = null;
            if (item != null) {
                itemType = item.getType();
            }
            // App tiles go through recycleView, which wipes their content and listeners and pools
            // them up to maxPoolSize.
            if (itemType == HomeItemModel.ItemType.APP) {
                this.viewPool.recycleView(view);
            } else {
                if (item != null) {
                    itemType = item.getType();
                }

                // Only widget views that are FrameLayouts, such as the wrappers built in
                // addItemToGrid, are pooled, and their children are removed first so the wrapped
                // host view is detached.
                if (itemType == HomeItemModel.ItemType.WIDGET && view instanceof FrameLayout) {
                    // обёртки виджетов хранятся в отдельном пуле без дочерних View
                    LinkedList widgetPool = this.viewPool.widgetPool;
                    // Once the widget pool holds maxPoolSize (20) wrappers, further ones are not
                    // kept.
                    if (widgetPool.size() < this.viewPool.maxPoolSize) {
                        if (view instanceof ViewGroup) {
                            ((ViewGroup) view).removeAllViews();
                        }
                        widgetPool.offer(view);
                        widgetPool.size();
                    }
                }
            }
        }

        // Views leave the grid only after the pooling pass, then the id map is emptied; items is
        // left for the caller to clear.
        this.gridLayout.removeAllViews();
        this.viewsById.clear();

        if (this.widgetHolder != null) {
            this.widgetHolder.clear();
        }

    }

    /** Создаёт View для элемента и добавляет его в сетку. */
    public final void addItemToGrid(HomeItemModel item, boolean animate) {
        ViewGroup clickDropTarget;
        int spanX;
        int spanY;

        // Branches on the ordinal of the item type: 0 and 3 build an app tile, 1 builds a widget,
        // and 2 or any other value adds nothing.
        switch (item.getType().ordinal()) {
            case 0:
            case 3: {
                // плитка приложения
                LinkedList itemPool = viewPool.itemPool;
                // Reuses the oldest pooled tile when one exists, otherwise inflates item_home_app
                // with no parent.
                View parent2 = (View) itemPool.poll();
                if (parent2 == null) {
                    itemPool.size();
                    parent2 = viewPool.inflater.inflate(R.layout.item_home_app, (ViewGroup) null, false);
                } else {
                    itemPool.size();
                }

                Intrinsics.checkNotNull(parent2);
                ImageView icon = parent2.findViewById(R.id.appIcon);
                TextView label = parent2.findViewById(R.id.appLabel);

                // NOTE: пересчитываем размеры иконки и подписи под актуальную сетку
                GridConfiguration gridConfig = this.gridLayout.getGridConfiguration();
                // Size, text size, padding and label line count are set on every bind because a
                // pooled tile may have been built under a different grid configuration.
                int iconSizePx = GridConfiguration.iconSize(context, gridConfig);
                ViewGroup.LayoutParams params2 = icon.getLayoutParams();
                params2.width = iconSizePx;
                params2.height = iconSizePx;
                icon.setLayoutParams(params2);
                label.setTextSize(GridConfiguration.labelTextSize(context, gridConfig));


                // NOTE: отступы ячейки зависят от конфигурации сетки
                int padding = GridConfiguration.cellPadding(context, gridConfig);
                parent2.setPadding(padding, padding, padding, padding);

                // NOTE: подписи скрываем, если столбцов больше 5 или строк больше 8
                label.setVisibility((gridConfig.getColumns() > 5 || gridConfig.getRows() > 8) ? 8 : 0);
                label.setMaxLines(GridConfiguration.labelMaxLines(gridConfig));

                // A null label falls back to the package name's last segment after '.'. With no
                // package name the label stays null.
                String resolvedLabel = item.getLabel();
                if (resolvedLabel == null) {
                    if (item.getPackageName() != null) {
                        resolvedLabel = StringsKt.substringAfterLast(item.getPackageName(), '.', item.getPackageName());
                    } else {
                        resolvedLabel = null;
                    }
                }
                // A null result, from a null label and a null package name, leaves the label
                // empty.
                label.setText(resolvedLabel);
                if (Intrinsics.areEqual(resolvedLabel, "Открыть")
                        || item.getPackageName() == null
                        || item.getComponentName() == null) {
                    item.getPackageName();
                    item.getComponentName();
                }

                // The icon's tag under the appIcon id holds the key of the drawable it shows; a
                // package "a.b" with no component gives the key "a.b_null". A load starts only
                // when the key differs or the icon is empty, and the icon is cleared first so a
                // reused tile shows no old image.
                Object tagObj = icon.getTag(R.id.appIcon);
                String tagKey = tagObj instanceof String ? (String) tagObj : null;
                String cacheKey = item.getPackageName() + "_" + item.getComponentName();
                if (!Intrinsics.areEqual(tagKey, cacheKey) || icon.getDrawable() == null) {
                    icon.setImageDrawable(null);
                    icon.setTag(R.id.appIcon, (Object) null);
                    // Launched on the main-thread scope with default start; the binder receives
                    // the icon, the key, the item and this adapter.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> new HomeItemIconBinder(icon, cacheKey, item, this).bind(cont));
                }

                // Tap handling goes through ClickDispatcher with mode 3, this adapter and the
                // item.
                parent2.setOnClickListener(new ClickDispatcher(this, 3, item));


                // NOTE: общие состояния жеста для слушателей касания и долгого нажатия
                View view1 = (View) parent2;
                // The touch listener and the long-click listener share these holders, so a long
                // press recorded by one is seen by the other; each tile gets a fresh set.
                Ref.BooleanRef isLongPressed = new Ref.BooleanRef();
                Ref.BooleanRef isDragging = new Ref.BooleanRef();
                Ref.FloatRef startX2 = new Ref.FloatRef();
                Ref.FloatRef startY2 = new Ref.FloatRef();
                HomeItemTouchListener touchListener = new HomeItemTouchListener(isLongPressed, isDragging, startX2, startY2, this, item, 0);
                view1.setOnTouchListener(touchListener);

                view1.setOnLongClickListener(new HomeItemLongClickListener(item, isLongPressed, this, 0));
                view1.setClickable(true);
                view1.setLongClickable(true);

                // NOTE: addItemAtPosition возвращает false, если элемент не добавлен
                if (this.gridLayout.addItemAtPosition((View) parent2, item.getCellX(), item.getCellY(), item.getSpanX(), item.getSpanY())) {
                    viewsById.put(item.getId(), parent2);
                    parent2.setTag(item);

                    // The animated entry grows from zero alpha and 0.8 scale to full over 300 ms;
                    // the else branch resets values a pooled view may still carry from an earlier
                    // animation.
                    if (animate) {
                        parent2.setAlpha(0.0f);
                        parent2.setScaleX(0.8f);
                        parent2.setScaleY(0.8f);
                        ViewPropertyAnimator animator = parent2.animate();
                        animator.alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
                    } else {
                        parent2.setAlpha(1.0f);
                        parent2.setScaleX(1.0f);
                        parent2.setScaleY(1.0f);
                    }
                } else {
                    item.getCellX();
                    item.getCellY();
                }
                break;
            }
            case 2:
                item.getLabel();
                break;
            case 1: {
                // виджет
                item.getId();
                item.getCellX();
                item.getCellY();
                item.getSpanX();
                item.getSpanY();

                // A component name exactly equal to either clock name builds an in-app
                // ClockWidget; any other widget needs a positive widget id plus both host and
                // manager, and is skipped without a view otherwise.
                if (!Intrinsics.areEqual(item.getComponentName(), "clock") && !Intrinsics.areEqual(item.getComponentName(), "com.taldetec.widget.clock")) {
                    if (item.getWidgetId() == null || item.getWidgetId().intValue() <= 0 || appWidgetHost == null || appWidgetManager == null) {
                        item.getComponentName();
                        break;
                    }
                    try {
                        // A null provider info, or any exception while creating or sizing the host
                        // view, skips the item without a view.
                        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(item.getWidgetId().intValue());
                        if (appWidgetInfo == null) {
                            item.getWidgetId();
                            break;
                        }
                        AppWidgetHostView widgetView = appWidgetHost.createView(context, item.getWidgetId().intValue(), appWidgetInfo);
                        clickDropTarget = widgetView;
                        // Cell size comes from the screen size divided by grid columns and rows,
                        // not from the grid view's size. With 1080 px width, 4 columns and density
                        // 2.75, a cell is 270 px and padding is 11 px, so a 2-column widget is
                        // 270*2 - 22 = 518 px wide.
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        int screenWidth = metrics.widthPixels;
                        int screenHeight = metrics.heightPixels;
                        int gridCols = this.gridLayout.getGridConfiguration().getColumns();
                        int gridRows = this.gridLayout.getGridConfiguration().getRows();
                        int cellWidth = screenWidth / gridCols;
                        int cellHeight = screenHeight / gridRows;
                        int margin = 4;
                        float density = metrics.density;
                        int padding2 = (int) (density * margin);

                        // NOTE: вычитаем отступ с каждой стороны
                        int widgetWidth = cellWidth * item.getSpanX() - padding2 * 2;
                        int widgetHeight = cellHeight * item.getSpanY() - padding2 * 2;
                        widgetView.setAppWidget(item.getWidgetId().intValue(), appWidgetInfo);

                        CellLayoutParams layoutParams = new CellLayoutParams(item.getCellX(), item.getCellY(), item.getSpanX(), item.getSpanY());
                        widgetView.setLayoutParams(layoutParams);

                        Bundle options = new Bundle();
                        float density2 = metrics.density;
                        // Pixel sizes become dp for the options, and min and max are set equal so
                        // the provider sees one fixed size: 518 / 2.75 = 188.36, truncated to 188
                        // dp.
                        int minWidthDp = (int) (widgetWidth / density2);
                        int minHeightDp = (int) (widgetHeight / density2);
                        options.putInt("appWidgetMinWidth", minWidthDp);
                        options.putInt("appWidgetMinHeight", minHeightDp);
                        options.putInt("appWidgetMaxWidth", minWidthDp);
                        options.putInt("appWidgetMaxHeight", minHeightDp);
                        widgetView.updateAppWidgetOptions(options);

                        // 1073741824 is MeasureSpec.EXACTLY, so the host view is measured and laid
                        // out at exactly the computed size before it is placed.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(widgetWidth, 1073741824);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(widgetHeight, 1073741824);
                        widgetView.measure(widthSpec, heightSpec);
                        widgetView.layout(0, 0, widgetWidth, widgetHeight);
                    } catch (Exception e) {
                        item.getWidgetId();
                        break;
                    }
                } else {

                    // NOTE: встроенный виджет часов — не требует системного AppWidgetHost
                    ClockWidget clock = new ClockWidget(context);
                    // The clock is sized from its span, and ClockSizeRunnable is posted to run
                    // later on the UI thread.
                    clock.updateSize(item.getSpanX(), item.getSpanY());
                    clock.post(new ClockSizeRunnable(clock, 8, item));
                    clickDropTarget = clock;
                }


                // System host views take this branch and get a wrapper; other views, such as the
                // clock, fall through to the direct listener setup below.
                if (clickDropTarget instanceof AppWidgetHostView) {

                    // The wrapper carries the cell layout params and holds the host view at
                    // match-parent size, so the grid, viewsById and clearGrid deal with the
                    // wrapper rather than the host view.
                    FrameLayout drawableState = new FrameLayout(context);
                    drawableState.setLayoutParams(new CellLayoutParams(item.getCellX(), item.getCellY(), item.getSpanX(), item.getSpanY()));

                    FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(-1, -1);
                    drawableState.addView((View) clickDropTarget, matchParent);

                    String componentName = item.getComponentName();
                    String componentName2;
                    // Host views whose component name contains, ignoring case, "clock" or
                    // "chrome" stay clickable; all others are made non-clickable and
                    // non-focusable. Long press on the host is off in both cases.
                    if ((componentName == null || !StringsKt.contains(componentName, "clock", true))
                            && ((componentName2 = item.getComponentName()) == null || !StringsKt.contains(componentName2, "chrome", true))) {
                        AppWidgetHostView passiveView = (AppWidgetHostView) clickDropTarget;
                        passiveView.setClickable(false);
                        passiveView.setLongClickable(false);
                        passiveView.setFocusable(false);
                    } else {
                        AppWidgetHostView clickableView = (AppWidgetHostView) clickDropTarget;
                        clickableView.setClickable(true);
                        clickableView.setLongClickable(false);
                    }

                    // Fresh gesture state for the wrapper's touch listener, which also receives
                    // the host view, the wrapper, the item and this adapter.
                    Ref.BooleanRef longPressed = new Ref.BooleanRef();
                    Ref.BooleanRef dragging = new Ref.BooleanRef();
                    Ref.FloatRef downX = new Ref.FloatRef();
                    Ref.FloatRef downY = new Ref.FloatRef();
                    Ref.ObjectRef touchState = new Ref.ObjectRef();
                    HomeItemDragTouchListener dragTouchListener = new HomeItemDragTouchListener(longPressed, dragging, downX, downY, touchState, clickDropTarget, drawableState, item, this);
                    drawableState.setOnTouchListener(dragTouchListener);


                    View view2 = (View) drawableState;
                    view2.setClickable(true);
                    view2.setFocusableInTouchMode(false);

                    // On success the wrapper is recorded and tagged, with a 350 ms entrance; when
                    // placement fails nothing is recorded.
                    if (this.gridLayout.addItemAtPosition((View) drawableState, item.getCellX(), item.getCellY(), item.getSpanX(), item.getSpanY())) {
                        viewsById.put(item.getId(), drawableState);
                        drawableState.setTag(item);
                        item.getCellX();
                        item.getCellY();
                        item.getSpanX();
                        item.getSpanY();

                        if (animate) {
                            view2.setAlpha(0.0f);
                            view2.setScaleX(0.8f);
                            view2.setScaleY(0.8f);
                            ViewPropertyAnimator wrapperAnimator = drawableState.animate();
                            wrapperAnimator.alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(350L).setInterpolator(new DecelerateInterpolator()).start();
                        } else {
                            view2.setAlpha(1.0f);
                            view2.setScaleX(1.0f);
                            view2.setScaleY(1.0f);
                        }
                    }
                    break;
                }
                // Views that are not AppWidgetHostView get the same touch and long-click pair as
                // app tiles, in mode 1.
                Ref.BooleanRef isLongPressed = new Ref.BooleanRef();
                Ref.BooleanRef isDragging = new Ref.BooleanRef();
                Ref.FloatRef startX = new Ref.FloatRef();
                Ref.FloatRef startY = new Ref.FloatRef();
                HomeItemTouchListener widgetTouchListener = new HomeItemTouchListener(isLongPressed, isDragging, startX, startY, this, item, 1);
                clickDropTarget.setOnTouchListener(widgetTouchListener);

                clickDropTarget.setOnLongClickListener(new HomeItemLongClickListener(item, isLongPressed, this, 1));
                clickDropTarget.setClickable(true);
                clickDropTarget.setLongClickable(true);

                // Widgets other than the clock get at least 2 columns, while the clock keeps its
                // own span; rows are raised to at least 1, so a span of 0 places a 1-row view.
                if (!Intrinsics.areEqual(item.getComponentName(), "clock") && !Intrinsics.areEqual(item.getComponentName(), "com.taldetec.widget.clock")) {
                    spanX = item.getSpanX() < 2 ? 2 : item.getSpanX();
                } else {
                    spanX = item.getSpanX();
                }

                if (item.getSpanY() < 1) {
                    spanY = 1;
                } else {
                    spanY = item.getSpanY();
                }

                // The clamped span goes to the grid, while the item keeps its original span
                // values.
                if (this.gridLayout.addItemAtPosition((View) clickDropTarget, item.getCellX(), item.getCellY(), spanX, spanY)) {
                    viewsById.put(item.getId(), clickDropTarget);
                    clickDropTarget.setTag(item);
                    item.getCellX();
                    item.getCellY();

                    if (animate) {
                        clickDropTarget.setAlpha(0.0f);
                        clickDropTarget.setScaleX(0.8f);
                        clickDropTarget.setScaleY(0.8f);
                        ViewPropertyAnimator widgetAnimator = clickDropTarget.animate();
                        widgetAnimator.alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(350L).setInterpolator(new DecelerateInterpolator()).start();
                    } else {
                        clickDropTarget.setAlpha(1.0f);
                        clickDropTarget.setScaleX(1.0f);
                        clickDropTarget.setScaleY(1.0f);
                    }
                } else {
                    item.getCellX();
                    item.getCellY();

                }
                break;
            }
            default:
                break;
        }
    }

    // ═════════════════════════════════════════════════════════
    // Выделение элементов (режим редактирования)
    // ═════════════════════════════════════════════════════════

    /** Снимает выделение со всех элементов и возвращает стандартный фон. */
    public final void clearSelection() {
        // Views are reset only in edit mode; selectedPosition is reset in every case.
        if (editMode) {
            // The counter only guards against index overflow; views are looked up by id, and items
            // with no view are skipped.
            int i = 0;
            for (Object item : items) {
                int idx = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                HomeItemModel homeItemModel = (HomeItemModel) item;
                View itemView = (View) this.viewsById.get(homeItemModel.getId());
                if (itemView != null) {
                    // Undoes the selection look: unselected, bg_item_normal background and scale
                    // 1.
                    itemView.setSelected(false);
                    itemView.setBackgroundResource(R.drawable.bg_item_normal);
                    itemView.setScaleX(1.0f);
                    itemView.setScaleY(1.0f);
                }

                i = idx;
            }
        }
        this.selectedPosition = -1;
    }

    // ═════════════════════════════════════════════════════════
    // Обновление со стороны экрана
    // ═════════════════════════════════════════════════════════

    /** {@link #submitList} для списка любого типа. */
    public final void setItems(List newItems, boolean animate) {
        // Copies the list so later changes to the caller's list do not reach the adapter; the
        // models themselves are shared.
        submitList(new ArrayList(newItems), animate);
    }

    /** Показывает новый список элементов (без анимации появления). */
    public final void updateItems(List newItems) {
        setItems(newItems, false);
    }

    /** То же, что {@link #updateItems}: список полностью заменяет текущий. */
    public final void replaceItems(List newItems) {
        updateItems(newItems);
    }

    /**
     * После смены сетки: перестраивает все View даже при равном списке, чтобы размеры ячеек,
     * иконок и подписей пересчитались.
     */
    public final void refreshLayout(List newItems) {
        // Runs the rebuild at once on the calling thread, without the equality check or posting,
        // so views are recreated even for an unchanged list.
        new ItemsRefreshTask(this, newItems, false).run();
    }

    /** Перестраивает все View по текущему списку (например, после очистки кэша иконок). */
    public final void notifyDataSetChanged() {
        // A copy is needed because the task clears items before adding its list; passing items
        // itself would leave the grid empty.
        new ItemsRefreshTask(this, new ArrayList(items), false).run();
    }

    /** То же, что {@link #notifyDataSetChanged}. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /** Добавляет новый элемент в список и его View в сетку с анимацией. */
    public final void addItem(HomeItemModel item, String appName) {
        // Appended after existing items with no duplicate check, so a repeated id leaves two
        // entries while viewsById keeps only the later view.
        items.add(item);
        addItemToGrid(item, true);
    }

    /** Убирает все View из сетки и очищает список перед перезагрузкой. */
    public final void clear() {
        // Views are pooled first, while items still holds the models clearGrid needs to tell apps
        // from widgets; clearing items first would leave every view unpooled.
        clearGrid();
        items.clear();
    }

    /** То же, что {@link #clear}. */
    public final void reset() {
        clear();
    }

    /** То же, что {@link #clear}. */
    public final void clearItems() {
        clear();
    }

    /** Режим кнопочного телефона: выделение фокусом снимается, как в режиме редактирования. */
    public final void setAppDrawerMode(boolean enabled) {
        // Shares edit mode, so switching this off also clears the selection.
        setEditMode(enabled);
    }

}
