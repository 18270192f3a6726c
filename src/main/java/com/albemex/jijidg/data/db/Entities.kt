package com.albemex.jijidg.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "ledgers")
data class LedgerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val sortOrder: Int,
    val createdAt: Long,
)

@Entity(
    tableName = "transactions",
    indices = [Index("ledgerId"), Index("year", "month", "ledgerId")],
)
data class TransactionEntity(
    @PrimaryKey val id: String,
    val ledgerId: String,
    val year: Int,
    val month: Int,
    val day: Int,
    val amount: Double,
    val isExpense: Boolean,
    val category: String,
    val note: String,
    val createdAt: Long,
)

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val isExpense: Boolean,
    val isBuiltin: Boolean,
    val sortOrder: Int,
)

@Entity(tableName = "budgets")
data class BudgetEntity(
    @PrimaryKey val ledgerId: String,
    val amount: Double,
)
