/*
 * Forwards a button click to one of three static handlers on AppListActivity, chosen by the kind
 * given at construction, together with the activity and the clicked view.
 */
package app.callbacks;

import android.view.View;

import com.taldetec.app.ui.AppListActivity;

public final class AppListClickListener implements View.OnClickListener {
    public final int kind;
    public final AppListActivity activity;

    public AppListClickListener(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.activity = appListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        AppListActivity appListActivity = this.activity;
        switch (i) {
            case 0:
                AppListActivity.onButtonClick0(appListActivity, view);
                return;
            case 1:
                AppListActivity.onButtonClick1(appListActivity, view);
                return;
            // Any kind besides 0 and 1, including negative values, goes to the third handler.
            default:
                AppListActivity.onButtonClick2(appListActivity, view);
                return;
        }
    }
}
