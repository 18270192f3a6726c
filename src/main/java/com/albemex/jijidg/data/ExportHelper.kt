/*
 * Writes CSV text to a timestamped file in the app cache, exposes it through a FileProvider URI
 * whose authority is the package name plus ".fileprovider", and opens the system share chooser;
 * any exception makes shareCsv return false.
 */
package com.albemex.jijidg.data

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * 通用导出工具：将 CSV 内容写入缓存文件并调起系统分享。
 */
object ExportHelper {

    fun shareCsv(context: Context, csvContent: String, fileLabel: String = "bills"): Boolean {
        return try {
            val exportFile = File(context.cacheDir, "${fileLabel}_${System.currentTimeMillis()}.csv")
            exportFile.writeText(csvContent, Charsets.UTF_8)

            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                exportFile
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Grants the receiving app read access to the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_SUBJECT, "记账账单导出")
            }

            context.startActivity(
                Intent.createChooser(intent, "分享或保存账单").apply {
                    // Needed when the context is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
            true
        } catch (_: Exception) {
            false
        }
    }
}
