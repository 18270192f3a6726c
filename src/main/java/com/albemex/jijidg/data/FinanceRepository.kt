package com.albemex.jijidg.data

import com.albemex.jijidg.data.db.TransactionEntity

/**
 * Copies a stored row field by field, keeping its id.
 */
fun TransactionEntity.toDomain() = Transaction(
    id = id,
    ledgerId = ledgerId,
    year = year,
    month = month,
    day = day,
    amount = amount,
    isExpense = isExpense,
    category = category,
    note = note
)
