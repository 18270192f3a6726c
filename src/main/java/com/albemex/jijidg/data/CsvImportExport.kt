/*
 * Converts transactions to and from six-column comma-separated text in HEADER order. exportCsv
 * sorts every transaction and replaces commas inside text fields so each record splits back into
 * six columns. parseImport reads the document behind a URI on the IO dispatcher, skips a leading
 * header line, and splits each row with splitCsvLine, which cuts at every comma and does no quote
 * handling. Ids are not exported, so each imported row gets a new random id.
 */
package com.albemex.jijidg.data

import android.content.Context
import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 导出/导入账单的 CSV 处理（全部交易，含各账本） */
object CsvImportExport {

    private const val HEADER = "date,ledger,type,amount,category,note"

    /** 生成导出用 CSV 全文 */
    fun exportCsv(transactions: List<Transaction>): String {
        return buildString {
            appendLine(HEADER)
            // Rows sort by year, then month, then day, then ledgerId, so rows from the same day
            // are grouped by ledger.
            transactions.sortedWith(
                compareBy({ it.year }, { it.month }, { it.day }, { it.ledgerId })
            ).forEach { t ->
                val dateStr = "${t.year}-${t.month.toString().padStart(2, '0')}-${t.day.toString().padStart(2, '0')}"
                val type = if (t.isExpense) "expense" else "income"
                // splitCsvLine cannot read quoted fields, so commas become full-width commas and
                // newlines become spaces; a note "a,b" exports as "a，b" and imports back as one
                // column.
                val note = t.note.replace(",", "，").replace("\n", " ")
                val cat = t.category.replace(",", "，")
                appendLine("$dateStr,${t.ledgerId},$type,${t.amount},$cat,$note")
            }
        }
    }

    /**
     * 解析导入 CSV。
     * 格式：date,ledger,type,amount,category,note（首行为表头可跳过）
     * ledger 缺失时默认为 "default"
     */
    suspend fun parseImport(context: Context, uri: Uri): List<Transaction> = withContext(Dispatchers.IO) {
        val stream = context.contentResolver.openInputStream(uri) ?: return@withContext emptyList()
        BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
            val lines = reader.readLines().filter { it.isNotBlank() }
            if (lines.isEmpty()) return@use emptyList()

            // Only a first line starting with "date," counts as the header.
            val start = if (lines.first().startsWith("date,")) 1 else 0
            lines.drop(start).mapNotNull { line ->
                val cols = splitCsvLine(line)
                // Rows with fewer than six columns are dropped; when a note holds a raw comma the
                // row has more than six, and only cols[5] is kept.
                if (cols.size < 6) return@mapNotNull null

                val dateParts = cols[0].split("-")
                if (dateParts.size != 3) return@mapNotNull null
                val y = dateParts[0].toIntOrNull() ?: return@mapNotNull null
                val m = dateParts[1].toIntOrNull() ?: return@mapNotNull null
                val d = dateParts[2].toIntOrNull() ?: return@mapNotNull null

                val ledgerId = cols[1].ifBlank { DEFAULT_LEDGER_ID }
                // Any type value other than "expense", in any letter case, is read as income.
                val isExpense = cols[2].equals("expense", ignoreCase = true)
                val amount = cols[3].toDoubleOrNull() ?: return@mapNotNull null
                // Zero, negative and unparsable amounts drop the row; month and day are taken as
                // parsed, with no range check.
                if (amount <= 0) return@mapNotNull null
                val category = cols[4].ifBlank { "其他支出" }
                val note = if (cols.lastIndex >= 5) cols[5] else ""

                Transaction(
                    id = UUID.randomUUID().toString(),
                    ledgerId = ledgerId,
                    year = y, month = m, day = d,
                    amount = amount,
                    isExpense = isExpense,
                    category = category,
                    note = note
                )
            }
        }
    }

    /** 简单 CSV 分割（不支持逗号嵌入字段的完整引号处理） */
    private fun splitCsvLine(line: String): List<String> {
        val result = mutableListOf<String>()
        val sb = StringBuilder()
        for (ch in line) {
            when {
                ch == ',' -> { result += sb.toString(); sb.clear() }
                else -> sb.append(ch)
            }
        }
        result += sb.toString()
        return result
    }
}
