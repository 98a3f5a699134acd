package app.drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.taldetec.app.R;
import app.callbacks.DispatchLambda;
import com.taldetec.app.ui.widget.ClockWidget;

import java.util.List;

/**
 * Adapter over size options. Each bind builds a scaled ClockWidget preview and the option's label.
 */
public final class SizeOptionAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Function1 onSizeSelected;

    /**
     * Adapter для отображения сетки размеров элементов в настройках
     */
    public SizeOptionAdapter(List items, DispatchLambda onSizeSelected) {
        // The list is kept as passed, not copied. Changes to it show only after the adapter is
        // notified.
        this.items = items;
        this.onSizeSelected = onSizeSelected;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // GridItemHolder is the only holder type onCreateViewHolder makes.
        GridItemHolder holder = (GridItemHolder) viewHolder;
        
        // Получаем информацию о текущем элементе
        SizeOption item = (SizeOption) this.items.get(position);
        // The list is raw, so each element must be a SizeOption or this cast fails.
        int spanX = item.spanX;
        int spanY = item.spanY;
        String label = item.label;
        
        // Устанавливаем текст метки
        holder.sizeLabel.setText(label);

        // Создаем превью ClockWidget
        Context context = holder.itemView.getContext();
        // A null context throws here, before any view is built.
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // A new widget is built on every bind; the recycled holder's old preview is removed below.
        ClockWidget clockWidget = new ClockWidget(context);

        // Обновляем размер виджета согласно span
        clockWidget.updateSize(spanX, spanY);

        // Отключаем интерактивность для предпросмотра
        clockWidget.setClickable(false);
        clockWidget.setFocusable(false);

        // Вычисляем базовые размеры виджета на основе спанов
        // Используем коэффициент масштабирования, чтобы виджеты не вылезали за границы контейнера
        float scale = 1.0f;
        // Scale by span: 1.0 when spanX < 3 and spanY < 2, 0.85 when one span reaches its limit,
        // 0.8 when both do.
        if (spanX >= 3 && spanY >= 2) {
            scale = 0.8f; // Уменьшаем для больших виджетов
        } else if (spanX >= 3 || spanY >= 2) {
            scale = 0.85f; // Уменьшаем для средних виджетов
        }
        
        // Отдельный масштаб для виджета 4x2
        if (spanX == 4 && spanY == 2) {
            // This check comes after the span rule, so 4x2 ends at 0.7 rather than 0.8.
            scale = 0.7f;
        }
        
        // Применяем коэффициент к размерам (80 dp на ячейку)
        float density = holder.itemView.getContext().getResources().getDisplayMetrics().density;
        // For 4x2 at scale 0.7: 4 * 80 * 0.7 = 224 dp wide and 2 * 80 * 0.7 = 112 dp high, then
        // multiplied by density. The int cast truncates any fraction.
        int baseWidth = (int) (spanX * 80 * scale * density);
        // A 3x1 option gets 0.85: 3 * 80 * 0.85 = 204 dp wide and 1 * 80 * 0.85 = 68 dp high.
        int baseHeight = (int) (spanY * 80 * scale * density);

        // Удаляем предыдущий виджет, если есть
        holder.previewContainer.removeAllViews();

        // Создаем layout params с фиксированными размерами и центрированием
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                baseWidth,
                baseHeight);
        params.gravity = Gravity.CENTER;
        // The params are set before addView, so the widget enters the container at its fixed size.
        clockWidget.setLayoutParams(params);
        
        // Добавляем виджет в предпросмотр
        holder.previewContainer.addView(clockWidget);

        // Обновляем layout params контейнера для лучшего центрирования
        ViewGroup.LayoutParams containerParams = holder.previewContainer.getLayoutParams();
        // The container wraps the fixed-size preview, so its size follows the chosen span.
        containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The params are assigned back so the container lays out again with the new size.
        holder.previewContainer.setLayoutParams(containerParams);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing the parent with false uses its layout params for the root, but RecyclerView does
        // the attaching.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clock_size_preview, parent, false);
        // This throws if inflation gave no view.
        Intrinsics.checkNotNull(itemView);
        // The adapter is handed to the holder, which passes it to the click listener.
        return new GridItemHolder(this, itemView);
    }
}
