/*
 * Routes a click to a static handler on MainActivity or SettingsActivity, chosen by the kind fixed
 * at construction, and passes along the objects captured then. onClick casts those objects back to
 * the types its branch expects. The three-argument constructor always produces kind 1 for an app
 * entry shown in a popup.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.ui.MainActivity;
import com.taldetec.app.ui.SettingsActivity;

import java.util.List;

public final class AppInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final AppCompatActivity activity;
    public final Object extra;

    public AppInfoClickListener(AppInfo info, MainActivity activity, PopupWindow window) {
        this.kind = 1;
        this.data = info;
        this.activity = activity;
        this.extra = window;
    }

    /**
     * Watch the argument order: obj becomes extra and obj2 becomes data. For kind 0, the caller
     * passes the PopupWindow first and the AppInfo third.
     */
    public AppInfoClickListener(Object obj, AppCompatActivity host, Object obj2, int i) {
        this.kind = i;
        this.extra = obj;
        this.activity = host;
        this.data = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object data = this.data;
        AppCompatActivity activity = this.activity;
        Object extra = this.extra;
        switch (i) {
            case 0:
                MainActivity.onPopupClick0((PopupWindow) extra, (MainActivity) activity, (AppInfo) data, view);
                return;
            case 1:
                MainActivity.onPopupClick1((PopupWindow) extra, (MainActivity) activity, (AppInfo) data, view);
                return;
            // Any kind besides 0 and 1, for example 2, lands here. This branch expects extra to be
            // a List and data an AlertDialog, or the casts throw ClassCastException.
            default:
                SettingsActivity.onListDialogClick((List) extra, (SettingsActivity) activity, (AlertDialog) data, view);
                return;
        }
    }
}
