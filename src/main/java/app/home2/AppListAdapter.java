/*
 * Shows apps as list rows with name, package name, icon and a selection mark, using
 * AppListViewHolder instances that carry the click and long-click callbacks. Each bind fills the
 * views from AppInfo, replaces the holder's icon coroutine and attaches fresh listeners tied to
 * that row's item. onViewRecycled cancels the coroutine.
 */
package app.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.callbacks.AppListCallback;
import app.callbacks.LongClickDispatcher;

import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScopeKt;


import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class AppListAdapter extends ListAdapter {

    public final Function1 onAppClick;
    public final Function1 onAppLongClick;

    public AppListAdapter(
            AppListCallback onAppClick,
            AppListCallback onAppLongClick
    ) {
        super(new AppDiffCallback(1));
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new AppListViewHolder(view, this.onAppClick, this.onAppLongClick);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppListViewHolder holder = (AppListViewHolder) viewHolder;
        View view;
        AppInfo app = (AppInfo) getItem(position);
        holder.nameView.setText(app.getAppName());
        holder.packageNameView.setText(app.getPackageName());
        holder.iconView.setImageDrawable(app.getIcon());
        Job previousJob = holder.bindJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        // The coroutine gets its own new main-thread scope rather than one owned by the adapter,
        // so bindJob is its only handle; a rebind and recycling cancel it through that handle.
        holder.bindJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new AppIconApplier(holder, app).applyIcon(cont));
        // A selected row shows the check icon and is drawn slightly transparent at alpha 0.9; 8 is
        // View.GONE.
        holder.checkIcon.setVisibility(app.isSelected() ? View.VISIBLE : 8);
        view = holder.itemView;
        view.setAlpha(app.isSelected() ? 0.9f : 1.0f);
        // Row and checkbox clicks both reach onAppClick with this item. The listeners are made
        // anew on each bind, so a reused row reports the app it currently shows.
        AppClickListener appClickListener = new AppClickListener(holder, app, 0);
        view.setOnClickListener(appClickListener);
        final AppClickListener appClickListener2 = new AppClickListener(holder, app, 1);
        holder.checkBox.setOnClickListener(appClickListener2);
        final LongClickDispatcher longClickDispatcher = new LongClickDispatcher(holder, 2, app);
        view.setOnLongClickListener(longClickDispatcher);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AppListViewHolder holder = (AppListViewHolder) viewHolder;
        Job job = holder.bindJob;
        if (job != null) {
            job.cancel(null);
        }
    }
}
