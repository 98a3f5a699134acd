/*
 * Forwards a click to a static handler that needs only the view: kind 0 goes to AppListActivity
 * and every other kind goes to SettingsActivity.
 */
package app.callbacks;

import android.view.View;

import com.taldetec.app.ui.AppListActivity;
import com.taldetec.app.ui.SettingsActivity;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int kind;

    public ShortcutClickListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AppListActivity.onViewClick(view);
                return;
            default:
                SettingsActivity.onViewClick(view);
                return;
        }
    }
}
