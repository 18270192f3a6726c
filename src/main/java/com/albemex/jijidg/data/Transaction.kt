package com.albemex.jijidg.data

import java.util.UUID

/** 默认账本 ID */
const val DEFAULT_LEDGER_ID = "default"

/** 一笔账目。属于某一账本（ledgerId） */
data class Transaction(
    val id: String = UUID.randomUUID().toString(),
    /** 所属账本 id */
    val ledgerId: String,
    val year: Int,
    /** 月，1..12 */
    val month: Int,
    /** 日，1..31 */
    val day: Int,
    val amount: Double,
    /** true = 支出，false = 收入 */
    val isExpense: Boolean,
    val category: String,
    val note: String = ""
)
