/*
 * Links a text field's editor-action callback to one of two owners, chosen by type. The handler is
 * cast to match, so a type and handler that don't fit fail with a cast exception.
 */
package app.callbacks

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.drawer.HomeFragment
import com.taldetec.app.ui.MainActivity

/**
 * Обработчик IME-событий поля ввода.
 * type == 0: событие передаётся в MainActivity.
 * Иначе: при actionId == IME_ACTION_SEARCH скрывает клавиатуру и возвращает true,
 * в остальных случаях возвращает false.
 */
class EditorActionHandler(
    val type: Int,
    val handler: Any
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (type) {
            0 -> {
                // MainActivity decides whether the action is consumed.
                return MainActivity.handleEditorAction(handler as MainActivity, v, actionId, event)
            }

            else -> {
                // Every non-zero type, for example 1 or -1, comes here and needs a HomeFragment.
                val home = handler as HomeFragment
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm = home.requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The field's window token says which window's keyboard to hide.
                    imm.hideSoftInputFromWindow((home.binding.f as EditText).windowToken, 0)
                    // True consumes the search action, so no default handling follows.
                    return true
                }
            }
        }
        // Reached only by non-search actions in the fragment branch.
        return false
    }

}
