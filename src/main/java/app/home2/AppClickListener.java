/*
 * Click listener for list rows that passes the clicked app to the holder's onAppClick callback;
 * AppListAdapter creates one for the row and one for the checkbox on each bind.
 */
package app.home2;

import android.view.View;

import com.taldetec.app.data.model.AppInfo;

public final class AppClickListener implements View.OnClickListener {
    public final int variant;
    public final AppListViewHolder holder;
    public final AppInfo app;

    public AppClickListener(final AppListViewHolder holder, final AppInfo app, int variant) {
        this.variant = variant;
        this.holder = holder;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        // Both variant branches run the same helper, so row clicks (0) and checkbox clicks (1)
        // behave the same, and the clicked view is ignored.
        switch (this.variant) {
            case 0:
                holder$lambda$0(this.holder, this.app, v);
                return;
            default:
                holder$lambda$0(this.holder, this.app, v);
                return;
        }
    }

    private static final void holder$lambda$0(AppListViewHolder holder, AppInfo $item, View it) {
        holder.onAppClick.invoke($item);
    }
}
