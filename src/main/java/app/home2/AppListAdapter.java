package app.home2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m0_2;
import androidx.recyclerview.widget.z1_2;

import app.callbacks.AppListCallback;
import app.callbacks.LongClickDispatcher;

import com.taldetec.app.R;
import com.taldetec.app.data.model.AppInfo;

import coroutines.Dispatch;
import coroutines.Task;

import functions.Callback1;

import mainthread.MainDispatcherHolder;

import scheduling.BackgroundDispatcher;

import util.Helpers;

/**
 * List adapter for selectable apps. Icon jobs use a new scope per bind, so only the holder's
 * bindJob cancellation stops them.
 */
public final class AppListAdapter extends m0_2 {

    public final Callback1 onAppClick;
    public final Callback1 onAppLongClick;

    public AppListAdapter(
            AppListCallback onAppClick,
            AppListCallback onAppLongClick
    ) {
        super(new AppDiffCallback(1));
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;
    }

    @Override
    public final z1_2 e(RecyclerView parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new AppListViewHolder(view, this.onAppClick, this.onAppLongClick);
    }

    @Override
    public final void d(z1_2 viewHolder, int position) {
        AppListViewHolder holder = (AppListViewHolder) viewHolder;
        View view;
        // The icon is set right away; the launched job may then apply it again.
        AppInfo app = (AppInfo) d.f.get(position);
        holder.nameView.setText(app.getAppName());
        holder.packageNameView.setText(app.getPackageName());
        holder.iconView.setImageDrawable(app.getIcon());
        Task previousJob = holder.bindJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        BackgroundDispatcher defaultDispatcher = Dispatch.defaultDispatcher;
        holder.bindJob = Helpers.launch(Helpers.newScope(MainDispatcherHolder.dispatcher), null, 0, new AppIconApplier(holder, app, null), 3);
        // 8 is View.GONE; selected rows also get 0.9 alpha.
        holder.checkIcon.setVisibility(app.isSelected() ? View.VISIBLE : 8);
        view = holder.a;
        view.setAlpha(app.isSelected() ? 0.9f : 1.0f);
        // The row and its checkbox both report a plain click, so either one toggles through
        // onAppClick.
        AppClickListener appClickListener = new AppClickListener(holder, app, 0);
        view.setOnClickListener(appClickListener);
        final AppClickListener appClickListener2 = new AppClickListener(holder, app, 1);
        holder.checkBox.setOnClickListener(appClickListener2);
        final LongClickDispatcher longClickDispatcher = new LongClickDispatcher(holder, 2, app);
        view.setOnLongClickListener(longClickDispatcher);
    }

    @Override
    public final void g(z1_2 viewHolder) {
        AppListViewHolder holder = (AppListViewHolder) viewHolder;
        Task job = holder.bindJob;
        if (job != null) {
            job.cancel(null);
        }
    }
}
