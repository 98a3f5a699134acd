package app.home2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m0_2;
import androidx.recyclerview.widget.z1_2;

import app.callbacks.AppMenuHandler;

import collections.EmptyItemList;

import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;

import coroutines.Dispatch;
import coroutines.Task;
import coroutines.TaskScope;
import coroutines.Tasks;

import functions.Callback0;
import functions.Callback1;
import functions.Callback2;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainDispatcherHolder;

import scheduling.BackgroundDispatcher;

import text.TextSearch;

import util.Helpers;

/**
 * Grid adapter. filteredApps holds the full list and applyFilter() pushes the query-matched subset
 * to the differ.
 */
public final class AppGridAdapter extends m0_2 {

    public final TaskScope scope;
    public String query = "";

    public final Callback0 dragCallback;
    public final boolean isDragEnabled;

    public List filteredApps;
    public final Callback2 onAppLongClick;
    public final Callback1 onAppClick;

    /**
     * An empty query submits the whole list; otherwise an app matches when its name or package
     * name contains the query, ignoring case.
     */
    public final void applyFilter() {
        List result;
        if (query.length() == 0) {
            result = filteredApps;
        } else {
            ArrayList<Object> matches = new ArrayList<>();
            for (Object item : filteredApps) {
                AppInfo app = (AppInfo) item;
                if (TextSearch.contains(app.getAppName(), query, true)
                        || TextSearch.contains(app.getPackageName(), query, true)) {
                    matches.add(item);
                }
            }
            result = matches;
        }
        d.b(result, null);
    }

    /**
     * A null list is replaced by the empty list so applyFilter() can always iterate.
     */
    public final void updateApps(List<AppInfo> apps) {
        this.filteredApps =
                apps == null
                        ? EmptyItemList.INSTANCE
                        : apps;

        applyFilter();
    }

    /**
     * Cancels the scope when detached from a RecyclerView, which stops every pending icon job
     * started by this adapter's holders.
     */
    @Override
    public final void f(RecyclerView recyclerView) {
        Helpers.cancelScope(this.scope);
    }

    @Override
    public final z1_2 e(final RecyclerView parent) {
        android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_grid, parent, false);
        return new AppGridViewHolder(this, view);
    }

    @Override
    public final void d(z1_2 viewHolder, int position) {
        AppGridViewHolder holder = (AppGridViewHolder) viewHolder;
        // A failed bind is swallowed, leaving that cell with whatever it showed before.
        try {
            Object item = d.f.get(position);
            holder.bind((AppInfo) item);
        } catch (Exception ignore) {}
    }

    /**
     * Cancels the icon job when the holder is recycled so it cannot write into a reused view.
     */
    @Override
    public final void g(z1_2 viewHolder) {
        AppGridViewHolder holder = (AppGridViewHolder) viewHolder;
        Task job = holder.bindJob;
        if (job != null) {
            job.cancel(null);
        }
    }

    public AppGridAdapter(
            Callback1 onAppClick,
            AppMenuHandler onAppLongClick,
            boolean isDragEnabled,
            Callback0 dragCallback
    ) {
        super(new AppDiffCallback(0));
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;
        this.isDragEnabled = isDragEnabled;
        this.dragCallback = dragCallback;

        Task supervisor = Tasks.newSupervisor();
        BackgroundDispatcher defaultDispatcher = Dispatch.defaultDispatcher;
        // A supervisor keeps one failed icon job from cancelling the others; jobs run on the main
        // dispatcher.
        this.scope = Helpers.newScope(supervisor.plus(MainDispatcherHolder.dispatcher));
        this.filteredApps = EmptyItemList.INSTANCE;
    }
}
