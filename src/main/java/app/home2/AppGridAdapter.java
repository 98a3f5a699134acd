/*
 * Feeds app entries into a grid RecyclerView by keeping a source list and a text query, and
 * submits the matching subset to ListAdapter's diffing. submitApps replaces the source and calls
 * applyFilter. onCreateViewHolder and onBindViewHolder hand each AppInfo to AppGridViewHolder,
 * which reads this adapter's click, long-click and drag settings and launches icon work in the
 * shared scope. A holder's icon job is cancelled when the holder is recycled, and the whole scope
 * is cancelled when the adapter leaves its RecyclerView.
 */
package app.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.callbacks.AppMenuHandler;

import kotlin.collections.CollectionsKt;

import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;


import kotlin.text.StringsKt;


public final class AppGridAdapter extends ListAdapter {

    /**
     * Main-thread scope backed by a SupervisorJob, so one failing icon job does not cancel its
     * siblings; it is created once in the constructor and not recreated after
     * onDetachedFromRecyclerView cancels it.
     */
    public final CoroutineScope scope;
    /**
     * Assigning query alone does not refilter; call applyFilter afterwards to submit the new
     * subset.
     */
    public String query = "";

    public final Function0 dragCallback;
    public final boolean isDragEnabled;

    public List filteredApps;
    public final Function2 onAppLongClick;
    public final Function1 onAppClick;

    public final void applyFilter() {
        List result;
        // An empty query shows the whole source list. Otherwise the match is a case-insensitive
        // substring test on name or package name, so "cam" keeps an app named "Camera".
        if (query.length() == 0) {
            result = filteredApps;
        } else {
            ArrayList<Object> matches = new ArrayList<>();
            for (Object item : filteredApps) {
                AppInfo app = (AppInfo) item;
                if (StringsKt.contains(app.getAppName(), query, true)
                        || StringsKt.contains(app.getPackageName(), query, true)) {
                    matches.add(item);
                }
            }
            result = matches;
        }
        submitList(result);
    }

    public final void submitApps(List<AppInfo> apps) {
        // A null list becomes an empty list so applyFilter can iterate it, and the current query
        // is applied to the new list.
        this.filteredApps =
                apps == null
                        ? CollectionsKt.emptyList()
                        : apps;

        applyFilter();
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        CoroutineScopeKt.cancel(this.scope, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_grid, parent, false);
        return new AppGridViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppGridViewHolder holder = (AppGridViewHolder) viewHolder;
        // Any exception while fetching or binding the item is swallowed, so the holder keeps
        // whatever it showed before.
        try {
            Object item = getItem(position);
            holder.bind((AppInfo) item);
        } catch (Exception ignore) {}
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AppGridViewHolder holder = (AppGridViewHolder) viewHolder;
        Job job = holder.bindJob;
        if (job != null) {
            job.cancel(null);
        }
    }

    public AppGridAdapter(
            Function1 onAppClick,
            AppMenuHandler onAppLongClick,
            boolean isDragEnabled,
            Function0 dragCallback
    ) {
        super(new AppDiffCallback(0));
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;
        this.isDragEnabled = isDragEnabled;
        this.dragCallback = dragCallback;

        Job supervisor = SupervisorKt.SupervisorJob(null);
        this.scope = CoroutineScopeKt.CoroutineScope(supervisor.plus(Dispatchers.getMain()));
        this.filteredApps = CollectionsKt.emptyList();
    }
}
