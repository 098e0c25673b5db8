/*
 * Wraps the handoff-time-window updater as a (String) -> Unit function object.
 */
package com.daldetec.app.ui.settings

internal class UpdateHandoffTimeWindow(
    private val viewModel: SettingsViewModel,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.updateHandoffTimeWindow(value)
    }
}
