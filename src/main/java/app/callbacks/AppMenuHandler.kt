/*
 * Handles a long-press on an app in the grid and shows the context menu for that app. When type is
 * 0 the work is handed to MainActivity.showAppContextMenu. Otherwise it builds a PopupWindow from
 * popup_app_menu and stores it on the HomeFragment, so the next long-press can find and dismiss
 * it. It then wires the two menu rows to AppMenuActionListener and places the popup centred above
 * the anchor with an arrow pointing at it. The popup is clamped to the screen's sides and flipped
 * below the anchor when it would sit too near the top.
 */
package app.callbacks

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.taldetec.app.R
import com.taldetec.app.data.model.AppInfo
import com.taldetec.app.ui.MainActivity
import app.drawer.HomeFragment
import app.drawer.PopupActionListener as AppMenuActionListener

/**
 * Shows the app context menu (app info / uninstall).
 * type 0 -> MainActivity.showAppContextMenu, otherwise the HomeFragment popup menu.
 */
class AppMenuHandler(private val type: Int, private val target: Any) : (AppInfo, View) -> Boolean {
    /** The app grid's long-press callback: shows the menu for the pressed app. */
    override fun invoke(item: AppInfo, anchor: View): Boolean = show(item, anchor)

    /**
     * Both branches return true. The cast of target depends on type, so a target that does not
     * match the type throws ClassCastException here.
     */
    fun show(item: AppInfo, anchor: View): Boolean {
        when (type) {
            0 -> {
                val activity = target as MainActivity
                activity.showAppContextMenu(item, anchor)
                return true
            }

            else -> {
                val fragment = target as HomeFragment
                // Dismissing the earlier popup before replacing it on the fragment keeps only one
                // menu open at a time.
                if (fragment.getAppMenuPopup() != null) {
                    fragment.getAppMenuPopup()!!.dismiss()
                }

                // The layout is inflated with no parent. The popup's width comes from
                // popup_menu_width, and its height wraps the content.
                val inflater = fragment.requireActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.popup_app_menu, null)
                fragment.setAppMenuPopup(
                    PopupWindow(
                        view,
                        fragment.getResources().getDimensionPixelSize(R.dimen.popup_menu_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                    )
                )
                // The transparent background gives the window a background drawable, which
                // outside-touch dismissal relies on, while the layout keeps its own look.
                fragment.getAppMenuPopup()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                fragment.getAppMenuPopup()!!.isOutsideTouchable = true
                fragment.getAppMenuPopup()!!.isFocusable = true
                fragment.getAppMenuPopup()!!.setElevation(8f)
                fragment.getAppMenuPopup()!!
                    .setOnDismissListener(DismissDispatcher(2, fragment))

                // The two AppMenuActionListener constructors are told apart by
                // argument order.
                val menuAppInfo = view.findViewById<TextView>(R.id.menu_app_info)
                // Each lookup may return null. The safe calls then leave that row without a click
                // listener, and a missing arrow is simply not adjusted.
                val menuUninstall = view.findViewById<TextView>(R.id.menu_uninstall)
                val arrow = view.findViewById<View>(R.id.menu_arrow)
                menuAppInfo?.setOnClickListener(
                    AppMenuActionListener(
                        fragment.getAppMenuPopup()!!,
                        fragment,
                        item
                    )
                )
                menuUninstall?.setOnClickListener(AppMenuActionListener(item, fragment, fragment.getAppMenuPopup()!!))

                // anchorLoc receives the anchor's top-left corner in screen pixels. All positions
                // below use the same screen coordinates as showAtLocation.
                val anchorLoc = IntArray(2)
                anchor.getLocationOnScreen(anchorLoc)
                val menuW = fragment.getResources()
                    .getDimensionPixelSize(R.dimen.popup_menu_width)
                val menuH = fragment.getResources()
                    .getDimensionPixelSize(R.dimen.popup_menu_height)
                val screenW = fragment.getResources().getDisplayMetrics().widthPixels
                // anchorCX is the anchor's horizontal centre, and anchorCY is its top edge.
                val anchorCX = anchorLoc[0] + anchor.width / 2
                val anchorCY = anchorLoc[1]
                // gap is 1dp truncated to whole pixels. For example, at density 2.75 it is 2px.
                val gap = (1 * fragment.getResources().getDisplayMetrics().density).toInt()

                // Worked example: an anchor at screen x 100 with width 200 gives anchorCX 200.
                // With menuW 300, x is 50. With menuH 150, anchorCY 800 and gap 2, y is 648.
                var x = anchorCX - menuW / 2
                var y = anchorCY - menuH - gap

                // The menu is kept at least 10dp from either screen edge. For example, at density
                // 3 minGap is 30px. An anchorCX of 100 gives x of -50, which is raised to 30.
                val minGap = (10 * fragment.getResources().getDisplayMetrics().density).toInt()
                if (x < minGap) x = minGap
                else if (x + menuW > screenW - minGap) x = screenW - menuW - minGap

                // The arrow's translation is how far the anchor centre lies from the menu centre,
                // so it is 0 when nothing was clamped. In the clamped example, offset 100 - 30 =
                // 70, and 70 - 150 moves the arrow 80px left.
                val arrowOffset = anchorCX - x
                val arrowHalf = menuW / 2f
                if (arrow != null) {
                    arrow.setTranslationX(arrowOffset.toFloat() - arrowHalf)
                    arrow.setVisibility(View.VISIBLE)
                }

                // If the menu would begin within 25dp of the screen top, it opens just below the
                // anchor instead. The arrow is then rotated to point up and moved to its parent's
                // first child slot.
                val minTopSpace = (25 * fragment.getResources().getDisplayMetrics().density).toInt()
                if (y < minTopSpace) {
                    y = anchorLoc[1] + anchor.height + gap
                    if (arrow != null) {
                        arrow.setRotation(180f)
                        val parent = arrow.getParent()
                        if (parent is ViewGroup) {
                            parent.removeView(arrow)
                            parent.addView(arrow, 0)
                        }
                    }
                } else if (arrow != null) {
                    arrow.setRotation(0f)
                }

                // With Gravity.NO_GRAVITY, x and y are offsets from the screen's top-left corner.
                try {
                    fragment.getAppMenuPopup()!!
                        .setAnimationStyle(android.R.style.Animation_Dialog)
                    fragment.getAppMenuPopup()!!.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
                } catch (e: Exception) {
                    // If showing fails, the menu drops down from the anchor's bottom-left instead.
                    // The offsets centre it horizontally on the anchor and lift it by the anchor
                    // height, menu height and gap, so it again sits above the anchor, without the
                    // clamping or flipping.
                    fragment.getAppMenuPopup()!!.showAsDropDown(
                        anchor, -menuW / 2 + anchor.width / 2,
                        -anchor.height - menuH - gap
                    )
                }
                return true
            }
        }
    }
}
