/*
 * Defines the ledger record and a year-and-month filter for transactions.
 */
package com.albemex.jijidg.data

/** 是否属于指定年月（不区分账本） */
fun Transaction.matchesMonth(year: Int, month: Int) = this.year == year && this.month == month

typealias LedgerId = String

/** 账本 */
data class Ledger(val id: LedgerId, val name: String)
