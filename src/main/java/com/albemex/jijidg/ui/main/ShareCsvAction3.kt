/*
 * Reads the current home state once, turns its transactions into CSV text with CsvImportExport,
 * and then hands that text and the held context to ExportHelper to share.
 */
package com.albemex.jijidg.ui.main

import android.content.Context
import androidx.compose.runtime.State
import com.albemex.jijidg.data.CsvImportExport
import com.albemex.jijidg.data.ExportHelper
import com.albemex.jijidg.ui.home.HomeUiState

private class ShareCsvAction3(
    private val context: Context,
    private val homeState: State<HomeUiState>
) : () -> Unit {
    override fun invoke() {
        val snapshot = homeState.value
        val csv = CsvImportExport.exportCsv(snapshot.transactions)
        ExportHelper.shareCsv(context, csv)
    }
}
