/*
 * Binds one app cell of the grid. It derives a column and row layout from launcher preferences,
 * sizes the icon, padding and label from that layout, then wires click, long-click and optional
 * drag handling. Icon loading runs as a coroutine in the adapter's scope and is kept in bindJob,
 * so a rebind or recycle can cancel it. The touch and long-click listeners share Ref holders
 * created on each bind, which is how both see a long press and the move that follows it.
 */
package app.home2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.GridConfiguration;
import com.taldetec.app.data.preferences.LauncherPreferences;

import kotlin.Pair;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.ranges.RangesKt;

public final class AppGridViewHolder extends RecyclerView.ViewHolder {
    public final AppGridAdapter adapter;
    public final ImageView iconView;
    public final TextView nameView;

    /**
     * Job of the icon coroutine from the latest bind; the next bind and the adapter's
     * onViewRecycled cancel it.
     */
    public Job bindJob;

    public AppGridViewHolder(final AppGridAdapter adapter, android.view.View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Ánh xạ view
        this.iconView = itemView.findViewById(R.id.appIcon);
        this.nameView = itemView.findViewById(R.id.appName);
    }

    public final void bind(final AppInfo app) {

        android.view.View itemView = this.itemView;
        final Context context = itemView.getContext();
        GridConfiguration grid;

        LauncherApplication app1 = LauncherApplication.instance;

        LauncherPreferences preferences = LauncherApplication.getInstance().getPreferences();

        // The button-phone path is used only when that mode is selected and a size string is
        // stored; the third grid value comes from getButtonPhoneMode.
        if (preferences.getHasButtonGridSelection() && preferences.getButtonPhoneGridSize().length() > 0) {

            String gridSize = preferences.getButtonPhoneGridSize();
            Pair sizePair;

            // Known size strings map to columns and rows, so "3x5" gives 3 columns and 5 rows; any
            // other string falls back to 4 by 5.
            if (gridSize.equals("3x3")) {
                sizePair = new Pair(3, 3);
            } else if (gridSize.equals("3x4")) {
                sizePair = new Pair(3, 4);
            } else if (gridSize.equals("3x5")) {
                sizePair = new Pair(3, 5);
            } else if (gridSize.equals("4x5")) {
                sizePair = new Pair(4, 5);
            } else {
                sizePair = new Pair(4, 5);
            }

            grid = new GridConfiguration(((Number) sizePair.getFirst()).intValue(), ((Number) sizePair.getSecond()).intValue(), preferences.getButtonPhoneMode());
        } else {

            int columns;
            Integer storedColumns = preferences.getGridColumnCount();
            if (storedColumns <= 0) storedColumns = null;

            // A stored count of zero or less counts as unset, and the default of 4 columns is
            // used.
            if (storedColumns != null) {
                columns = storedColumns;
            } else {
                columns = 4;
            }
            int rows;
            // Rows follow from columns: 3 gives 5, 4 gives 6 and 5 gives 7. Any other count
            // estimates rows from screen height, so 2000 px gives 2000 / 285 = 7, which is then
            // clamped to the range 5 to 8.
            switch (columns) {
                case 3: rows = 5; break;
                case 4: rows = 6; break;
                case 5: rows = 7; break;
                default:
                    int screenHeight = itemView.getContext()
                            .getResources().getDisplayMetrics().heightPixels;
                    int visibleRows = screenHeight / (screenHeight / 7);
                    rows = RangesKt.coerceIn(visibleRows, 5, 8);
                    break;
            }

            grid = new GridConfiguration(columns, rows, false);
        }

        // --- SIZE ---
        int iconSize = GridConfiguration.iconSize(context, grid);
        android.view.ViewGroup.LayoutParams lp = this.iconView.getLayoutParams();
        lp.width = iconSize;
        lp.height = iconSize;
        this.iconView.setLayoutParams(lp);

        // --- PADDING ---
        int padding = GridConfiguration.cellPadding(context, grid);
        itemView.setPadding(padding, padding, padding, padding);

        // --- NAME ---
        boolean showNames = preferences.getShowAppLabels()
                && grid.getColumns() <= 5
                && grid.getRows() <= 8;

        // Labels need the preference on and a grid of at most 5 columns and 8 rows. Button-phone
        // sizes always pass, while a default-path grid of 6 or more columns hides the label.
        if (showNames) {
            this.nameView.setText(app.getAppName());
            this.nameView.setVisibility(android.view.View.VISIBLE);
            this.nameView.setTextSize(GridConfiguration.labelTextSize(context, grid));
            this.nameView.setMaxLines(GridConfiguration.labelMaxLines(grid));
        } else {
            this.nameView.setVisibility(android.view.View.GONE);
        }

        this.iconView.setImageDrawable(
                app.getIcon()
        );

        // Cancelling the previous job first keeps at most one icon coroutine per holder, so work
        // started for a different app is stopped before this reused holder gets a new one.
        Job old = bindJob;
        if (old != null) old.cancel(null);

        this.bindJob = BuildersKt.launch(
                this.adapter.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, cont) -> new AppIconBinder(this, app).bind(cont)
        );

        itemView.setOnClickListener(new ClickDispatcher(this.adapter, app, 2));

        // Gesture state is created fresh on each bind and given to both the drag touch listener
        // and the long-click listener, so each sees the other's updates.
        final Ref.BooleanRef isLongPressed = new Ref.BooleanRef();
        final Ref.BooleanRef isDragging = new Ref.BooleanRef();
        final Ref.FloatRef startX = new Ref.FloatRef();
        final Ref.FloatRef startY = new Ref.FloatRef();
        final Ref.ObjectRef menuRunnable = new Ref.ObjectRef();
        // The touch listener is attached only when the adapter enables dragging, while the
        // long-click listener is attached either way.
        if (adapter.isDragEnabled)
            itemView.setOnTouchListener(
                    new AppDragTouchListener(
                            startX,
                            startY,
                            isLongPressed,
                            isDragging,
                            menuRunnable,
                            this,
                            app
                    )
            );
        itemView.setOnLongClickListener(
                new AppLongClickListener(
                        this.adapter,
                        isLongPressed,
                        menuRunnable,
                        app,
                        isDragging
                )
        );
    }

    public static final int DEFAULT_VALUE = 0;
}
