/*
 * Holds the views of one size-option cell. It looks up the preview container and the label once,
 * when the holder is created, and sends clicks on the whole cell to a ClickDispatcher built from
 * the owning adapter, the code 5 and this holder.
 */
package app.drawer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.R;
import app.callbacks.ClickDispatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * ViewHolder для отображения элемента размера в сетке настроек
 */
public final class GridItemHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public final FrameLayout previewContainer;
    public final TextView sizeLabel;

    /**
     * ViewHolder для отображения элемента размера в сетке настроек
     */
    public GridItemHolder(SizeOptionAdapter adapter, View itemView) {
        super(itemView);

        View previewView = itemView.findViewById(R.id.previewContainer);
        // Fails at construction with a NullPointerException if the layout has no such view,
        // instead of later during binding.
        Intrinsics.checkNotNullExpressionValue(previewView, "findViewById(...)");
        this.previewContainer = (FrameLayout) previewView;

        View labelView = itemView.findViewById(R.id.sizeLabel);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.sizeLabel = (TextView) labelView;

        // The listener is set once per holder, so rebinding it to another SizeOption adds no
        // further listeners.
        itemView.setOnClickListener(new ClickDispatcher(adapter, 5, this));
    }
}
