/*
 * Disables and relabels the activate button, then passes this activity, wrapped in
 * AdbHelperHolder, to shizukuHelper.activate.
 */
package app.callbacks

import com.taldetec.app.ui.AdbHelperActivity

suspend fun AdbHelperActivity.startAdbActivation() {
    binding.activateButton.isEnabled = false
    binding.activateButton.text = "Активация..."

    shizukuHelper.activate(AdbHelperHolder(this))
}
