/*
 * Holds an immutable snapshot of everything the home screen shows: the chosen month, ledgers and
 * the selected ledger, transactions, categories, budget and savings figures, check-in status,
 * search text, trend points and precomputed monthly totals. The remaining budget and the monthly
 * balance are recomputed from the stored totals each time they are read. initial() builds the
 * starting state from the device clock, with empty lists and zero totals.
 */
package com.albemex.jijidg.ui.home

import com.albemex.jijidg.data.CategoryItem
import com.albemex.jijidg.data.DEFAULT_LEDGER_ID
import com.albemex.jijidg.data.Ledger
import com.albemex.jijidg.data.Transaction
import java.util.Calendar

data class HomeUiState(
    val year: Int,
    val month: Int,
    val ledgers: List<Ledger>,
    val selectedLedgerId: String,
    val transactions: List<Transaction>,
    val categories: List<CategoryItem>,
    val monthlyBudget: Double,
    val autoBookkeepingEnabled: Boolean,
    val checkInDayStreak: Int,
    val checkedInToday: Boolean,
    val savingsGoal: Double,
    val expenseMonth: Double,
    val incomeMonth: Double,
    val searchQuery: String,
    val monthlyExpenseTrend: List<Pair<String, Double>>,
    val budgetExceeded: Boolean,
    val filteredTransactionsThisMonth: List<Transaction>
) {
    /**
     * Floors at zero, so a budget of 5000 with 6200 spent gives 0 rather than -1200; overspending
     * is reported through budgetExceeded instead.
     */
    val remainingBudget: Double
        get() = (monthlyBudget - expenseMonth).coerceAtLeast(0.0)
    /**
     * Unlike remainingBudget this is not clamped, so spending more than income gives a negative
     * balance.
     */
    val balanceMonth: Double
        get() = incomeMonth - expenseMonth

    companion object {
        fun initial(): HomeUiState {
            val now = Calendar.getInstance()
            val y = now.get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so adding one stores months as 1 to 12, with
            // January as 1.
            val m = now.get(Calendar.MONTH) + 1
            return HomeUiState(
                year = y,
                month = m,
                ledgers = emptyList(),
                selectedLedgerId = DEFAULT_LEDGER_ID,
                transactions = emptyList(),
                categories = emptyList(),
                monthlyBudget = 5000.0,
                autoBookkeepingEnabled = false,
                checkInDayStreak = 0,
                checkedInToday = false,
                savingsGoal = 5000.0,
                expenseMonth = 0.0,
                incomeMonth = 0.0,
                searchQuery = "",
                monthlyExpenseTrend = emptyList(),
                budgetExceeded = false,
                filteredTransactionsThisMonth = emptyList()
            )
        }
    }
}
