/*
 * Holds two first-in-first-out pools of reusable views, one for app tiles and one for emptied
 * widget wrappers, each capped at maxPoolSize of 20. HomeAdapter polls itemPool when building a
 * tile and fills both pools in clearGrid. Only app tiles pass through recycleView, which wipes
 * them before pooling.
 */
package app.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetec.app.R;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Пул переиспользуемых View для ячеек сетки: обычные плитки приложений и обёртки виджетов.
 * Лимит размера пула задаётся {@code maxPoolSize}; при переполнении лишние View сбрасываются в GC.
 */
public final class ItemViewPool {

    public final LayoutInflater inflater;
    public final LinkedList itemPool;
    public final LinkedList widgetPool;
    public final int maxPoolSize;

    public ItemViewPool(LayoutInflater inflater) {
        this.inflater = inflater;
        this.itemPool = new LinkedList();
        this.widgetPool = new LinkedList();
        this.maxPoolSize = 20;
    }

    public final void recycleView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        // возвращаем в пул только если он не переполнен
        LinkedList targetPool;

        // At 20 pooled tiles the view is not kept and is left unchanged.
        if (itemPool.size() < maxPoolSize) {
            targetPool = itemPool;
            cleanupView(view);
            targetPool.offer(view);
            itemPool.size();
        }
    }

    /**
     * Clears the drawable, the label, the listeners and the default tags. The icon's appIcon-keyed
     * tag is kept, but the null drawable still makes addItemToGrid reload the icon.
     */
    private void cleanupView(View view) {
        ImageView appIcon = view.findViewById(R.id.appIcon);
        if (appIcon != null) {
            appIcon.setImageDrawable(null);
            appIcon.setTag(null);
        }

        TextView appLabel = view.findViewById(R.id.appLabel);
        if (appLabel != null) {
            appLabel.setText("");
        }

        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
        view.setTag(null);
        view.setBackground(null);
        view.setSelected(false);
        view.clearFocus();
    }
}
