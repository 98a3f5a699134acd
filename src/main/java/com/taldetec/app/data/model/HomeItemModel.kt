package com.taldetec.app.data.model

/**
 * One item of the home screen grid or dock. Dock items have cellY -1; [componentName] is a
 * flattened "package/class" (or "com.taldetec.widget.clock" for the built-in clock) and
 * [widgetId] the bound AppWidget id of a system widget.
 */
data class HomeItemModel(
    val id: Long = 0L,
    val type: ItemType = ItemType.APP,
    val packageName: String? = null,
    val label: String? = null,
    val componentName: String? = null,
    val widgetId: Int? = null,
    val cellX: Int = 0,
    val cellY: Int = 0,
    val spanX: Int = 1,
    val spanY: Int = 1
) {
    // HomeAdapter switches on the ordinal: 0 (APP) and 3 (SHORTCUT) are tiles, 1 (WIDGET) a widget.
    enum class ItemType { APP, WIDGET, FOLDER, SHORTCUT }
}
