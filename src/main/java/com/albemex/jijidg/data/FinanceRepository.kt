/*
 * Bridges the database DAOs and the domain types: each DAO's observeAll stream is mapped to
 * ledgers, transactions, categories or a map of budgets keyed by ledger id, and suspend methods
 * write through the DAOs. seedIfEmpty creates three ledgers with budgets and the built-in
 * categories, but only while no ledger exists. Several methods take a snapshot with
 * observeAll().first() and decide from it before writing. Trend methods total six months of
 * expenses for one ledger.
 */
package com.albemex.jijidg.data

import com.albemex.jijidg.data.db.AppDatabase
import com.albemex.jijidg.data.db.BudgetDao
import com.albemex.jijidg.data.db.BudgetEntity
import com.albemex.jijidg.data.db.CategoryDao
import com.albemex.jijidg.data.db.CategoryEntity
import com.albemex.jijidg.data.db.LedgerDao
import com.albemex.jijidg.data.db.LedgerEntity
import com.albemex.jijidg.data.db.TransactionDao
import com.albemex.jijidg.data.db.TransactionEntity
import com.albemex.jijidg.data.prefs.AppPreferences
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Copies every stored field except createdAt, which is set when insertTransaction builds the
 * entity.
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

class FinanceRepository(
    private val db: AppDatabase,
    val preferences: AppPreferences,
) {
    // These getters call db on each access and do not cache the DAO.
    private val ledgerDao: LedgerDao get() = db.ledgerDao()
    private val txDao: TransactionDao get() = db.transactionDao()
    private val categoryDao: CategoryDao get() = db.categoryDao()
    private val budgetDao: BudgetDao get() = db.budgetDao()

    val ledgers: Flow<List<Ledger>> = ledgerDao.observeAll().map { list ->
        list.map { Ledger(it.id, it.name) }
    }

    val transactions: Flow<List<Transaction>> = txDao.observeAll().map { list ->
        list.map { it.toDomain() }
    }

    val categories: Flow<List<CategoryItem>> = categoryDao.observeAll().map { list ->
        list.map { CategoryItem(it.id, it.name, it.isExpense, it.isBuiltin) }
    }

    // When two entries share a ledger id, associate keeps the last one.
    val budgets: Flow<Map<LedgerId, Double>> = budgetDao.observeAll().map { list ->
        list.associate { it.ledgerId to it.amount }
    }

    suspend fun seedIfEmpty() {
        // One existing ledger is enough to skip every seeding step, categories and budgets
        // included.
        if (ledgerDao.count() > 0) return
        val now = System.currentTimeMillis()
        listOf(
            LedgerEntity(DEFAULT_LEDGER_ID, "默认账本", 0, now),
            LedgerEntity("travel", "旅行", 1, now + 1),
            LedgerEntity("daily", "日常开销", 2, now + 2),
        ).forEach { ledgerDao.insert(it) }
        budgetDao.upsert(BudgetEntity(DEFAULT_LEDGER_ID, 5000.0))
        budgetDao.upsert(BudgetEntity("travel", 3000.0))
        budgetDao.upsert(BudgetEntity("daily", 4000.0))
        seedCategories()
    }

    private suspend fun seedCategories() {
        // One counter spans both lists, so expense categories get orders 0 to 7 and income
        // categories 8 to 11.
        var order = 0
        val expense = listOf(
            "c_food" to "餐饮",
            "c_trans" to "交通",
            "c_shop" to "购物",
            "c_fun" to "娱乐",
            "c_med" to "医疗",
            "c_edu" to "教育",
            "c_home" to "住房",
            "c_other_e" to "其他支出",
        )
        expense.forEach { (id, name) ->
            categoryDao.insert(
                CategoryEntity(id, name, isExpense = true, isBuiltin = true, sortOrder = order++)
            )
        }
        val income = listOf(
            "c_salary" to "工资",
            "c_bonus" to "奖金",
            "c_inv" to "理财",
            "c_other_i" to "其他收入",
        )
        income.forEach { (id, name) ->
            categoryDao.insert(
                CategoryEntity(id, name, isExpense = false, isBuiltin = true, sortOrder = order++)
            )
        }
    }

    // The id is "l_" plus the first eight UUID characters. The order is the count taken before the
    // insert, so with three ledgers the new one gets 3. Each new ledger starts with a budget of
    // 3000.
    suspend fun addLedger(name: String): LedgerId {
        val id = "l_${UUID.randomUUID().toString().take(8)}"
        val order = ledgerDao.count()
        ledgerDao.insert(LedgerEntity(id, name.trim(), order, System.currentTimeMillis()))
        budgetDao.upsert(BudgetEntity(id, 3000.0))
        return id
    }

    // Returns false for the default ledger, for a ledger that still has transactions, or for an id
    // not in the snapshot.
    suspend fun deleteLedger(ledgerId: LedgerId): Boolean {
        if (ledgerId == DEFAULT_LEDGER_ID) return false
        if (ledgerDao.transactionCount(ledgerId) > 0) return false
        val entity = ledgerDao.observeAll().first().find { it.id == ledgerId } ?: return false
        ledgerDao.delete(entity)
        return true
    }

    suspend fun setBudget(ledgerId: LedgerId, amount: Double) {
        // Negative amounts are clamped to 0.
        budgetDao.upsert(BudgetEntity(ledgerId, amount.coerceAtLeast(0.0)))
    }

    suspend fun addCategory(name: String, isExpense: Boolean): String {
        val id = "u_${UUID.randomUUID().toString().take(10)}"
        // sortOrder is 100 plus the count of same-kind categories; with the 8 seeded expense
        // categories, the first custom expense category gets 108.
        val existing = categoryDao.observeAll().first()
        // Custom categories sort after the built-in ones.
        val sortOrder = existing.count { it.isExpense == isExpense } + 100
        categoryDao.insert(
            CategoryEntity(id, name.trim(), isExpense, isBuiltin = false, sortOrder = sortOrder)
        )
        return id
    }

    // True only when the DAO reports at least one deleted row.
    suspend fun deleteCategory(id: String): Boolean = categoryDao.deleteCustom(id) > 0

    suspend fun insertTransaction(t: Transaction) {
        txDao.insert(
            TransactionEntity(
                id = t.id,
                ledgerId = t.ledgerId,
                year = t.year,
                month = t.month,
                day = t.day,
                amount = t.amount,
                isExpense = t.isExpense,
                category = t.category,
                note = t.note,
                createdAt = System.currentTimeMillis(),
            )
        )
    }

    suspend fun deleteTransaction(id: String) {
        txDao.deleteById(id)
    }

    suspend fun clearAllUserData() {
        txDao.deleteAll()
        budgetDao.deleteAll()
        categoryDao.observeAll().first().filter { !it.isBuiltin }.forEach { categoryDao.deleteCustom(it.id) }
        ledgerDao.observeAll().first().filter { it.id != DEFAULT_LEDGER_ID }.forEach { ledgerDao.delete(it) }
        // Budgets are rebuilt from a snapshot taken after the deletions, so only the surviving
        // ledgers get one: 5000 for the default, 3000 for any other.
        ledgerDao.observeAll().first().forEach { ledger ->
            budgetDao.upsert(
                BudgetEntity(
                    ledger.id,
                    if (ledger.id == DEFAULT_LEDGER_ID) 5000.0 else 3000.0
                )
            )
        }
    }

    // Returns six pairs, oldest first, keyed "YYYY-MM", each summing only the given ledger's
    // expenses. The calendar is reset to now before each subtraction, so in March, monthsAgo 5
    // gives October of the previous year.
    fun buildSixMonthTrend(transactions: List<Transaction>, ledgerId: String): List<Pair<String, Double>> {
        val cal = Calendar.getInstance()
        return (5 downTo 0).map { monthsAgo ->
            cal.timeInMillis = System.currentTimeMillis()
            cal.add(Calendar.MONTH, -monthsAgo)
            val y = cal.get(Calendar.YEAR)
            val m = cal.get(Calendar.MONTH) + 1
            val key = "$y-${m.toString().padStart(2, '0')}"
            val sum = transactions
                .filter { it.ledgerId == ledgerId && it.year == y && it.month == m && it.isExpense }
                .sumOf { it.amount }
            key to sum
        }
    }

    suspend fun importTransactions(rows: List<Transaction>) {
        // Each row is inserted separately and gets its own createdAt.
        rows.forEach { insertTransaction(it) }
    }

    // The trend is recomputed on every emission of the transaction list, with the current month
    // read at that moment.
    fun monthlyExpenseTrend(ledgerId: LedgerId): Flow<List<Pair<String, Double>>> =
        transactions.map { list -> buildSixMonthTrend(list, ledgerId) }
}
