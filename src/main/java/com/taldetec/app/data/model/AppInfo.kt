package com.taldetec.app.data.model

import android.graphics.drawable.Drawable

/**
 * One launchable app as the drawer and the app lists show it. [isHidden] marks an app of the
 * hidden set, [isSelected] an app ticked in the hidden-apps chooser.
 */
data class AppInfo(
    val packageName: String,
    val appName: String,
    val icon: Drawable? = null,
    val isHidden: Boolean = false,
    val isSelected: Boolean = false
)
