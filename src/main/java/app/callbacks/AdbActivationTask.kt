package app.callbacks

import com.taldetec.app.ui.AdbHelperActivity

private suspend fun AdbHelperActivity.startAdbActivation() {
    // The button is disabled before activation starts so a second tap cannot start it again.
    binding.button.isEnabled = false
    binding.button.text = "Активация..."

    shizukuHelper.activate(AdbHelperHolder(this))
}
