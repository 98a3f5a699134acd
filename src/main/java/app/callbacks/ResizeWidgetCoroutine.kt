package app.callbacks

import android.widget.Toast
import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Изменение размера виджета: сохраняет новые размеры и показывает уведомление.
 */
internal class ResizeWidgetCoroutine(
    private val model: HomeItemModel,
    val width: Int,
    val height: Int,
    private val activity: HomeScreenActivity
) {
    suspend fun run() {
        // Создаём обновлённую копию модели с новыми размерами
        val updated = model.copy(spanX = width, spanY = height)

        // Обновление БД — на IO
        withContext(Dispatchers.IO) {
            activity.repository.updateItem(updated)
        }

        // Toast runs on the caller's context after the IO block returns, so the caller is expected
        // to be on Main.
        Toast.makeText(
            activity,
            "Размер виджета изменен: ${width}x${height}",
            Toast.LENGTH_SHORT
        ).show()
    }


}
