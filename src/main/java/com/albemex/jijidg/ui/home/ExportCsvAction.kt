/*
 * Closes the more menu, then runs the export callback.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class ExportCsvAction(
    private val onExportCsv: () -> Unit,
    private val moreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu flag is cleared before the callback runs, so the menu is already hidden.
        moreMenu.value = false
        onExportCsv()
    }
}
