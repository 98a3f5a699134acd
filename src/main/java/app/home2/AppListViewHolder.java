/*
 * Holds the views of one list row, looked up once at creation, along with the click and long-click
 * callbacks passed in by the adapter and the Job of the row's current icon coroutine.
 */
package app.home2;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.R;

import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function1;

public final class AppListViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public final TextView nameView;
    public final TextView packageNameView;
    public final ImageView iconView;
    public final FrameLayout checkBox;
    public final ImageView checkIcon;

    /**
     * AppListAdapter writes and cancels this on bind and on recycle; it is null until the first
     * bind.
     */
    public Job bindJob;

    public final Function1 onAppClick;
    public final Function1 onAppLongClick;


    public AppListViewHolder(android.view.View itemView, Function1 onAppClick, Function1 onAppLongClick) {
        super(itemView);
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;

        this.iconView = itemView.findViewById(R.id.appIcon);
        this.nameView = itemView.findViewById(R.id.appName);
        this.packageNameView = itemView.findViewById(R.id.packageName);
        this.checkBox = itemView.findViewById(R.id.checkBox);
        this.checkIcon = itemView.findViewById(R.id.checkIcon);
    }
}
