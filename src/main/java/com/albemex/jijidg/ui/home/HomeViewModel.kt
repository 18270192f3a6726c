/*
 * Turns the repository's transaction, ledger, category and budget flows, several preference flows
 * and an in-memory search query into one HomeUiState stream for the home screen, and turns user
 * actions into repository or preference writes. Data moves one way: an action writes through the
 * repository or prefs in viewModelScope, the sources emit again, and the combine inside state
 * rebuilds the whole HomeUiState. Many actions read state.value for the current year, month,
 * ledger or streak, so they act on the last value state produced. Bumping refreshCount makes
 * flatMapLatest cancel the running combine and subscribe to every source again.
 */
package com.albemex.jijidg.ui.home

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albemex.jijidg.data.CsvImportExport
import com.albemex.jijidg.data.DEFAULT_LEDGER_ID
import com.albemex.jijidg.data.FinanceRepository
import com.albemex.jijidg.data.Transaction
import com.albemex.jijidg.data.matchesMonth
import com.albemex.jijidg.data.prefs.AppPreferences
import java.util.Calendar
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Aggregates repository + preferences into a single UI state for the home screen.
 */
class HomeViewModel(
    private val repository: FinanceRepository
) : ViewModel() {

    /**
     * The search text lives only in this view model, not in preferences. It is passed unchanged to
     * searchQuery, and its trimmed form drives the filter.
     */
    private val _searchQuery = MutableStateFlow("")

    /** Each refresh bumps this, and the state below subscribes to the repository again. */
    private val refreshCount = MutableStateFlow(0)

    /**
     * The typed combine overloads take at most five flows, so the eleven sources are grouped into
     * two Triples and a Quintuple and destructured in the outer lambda. stateIn keeps the upstream
     * running for 5 seconds after the last collector leaves. Until the first emission, collectors
     * see HomeUiState.initial().
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<HomeUiState> = refreshCount.flatMapLatest { combine(
        combine(
            repository.transactions,
            repository.ledgers,
            repository.categories
        ) { tx, ledgers, categories -> Triple(tx, ledgers, categories) },
        combine(
            repository.budgets,
            prefs.viewingYearMonth,
            prefs.selectedLedgerId
        ) { budgets, ym, ledgerId -> Triple(budgets, ym, ledgerId) },
        combine(
            prefs.autoBookkeeping,
            prefs.checkInStreak,
            prefs.lastCheckInDate,
            prefs.savingsGoal,
            _searchQuery
        ) { auto, streak, lastDate, goal, query ->
            Quintuple(auto, streak, lastDate, goal, query)
        }
    ) { (tx, ledgers, categories), (budgets, ym, ledgerId), (auto, streak, lastDate, goalRaw, query) ->
        val (year, month) = ym
        // The same dayKey as checkInChallenge writes, or checkedInToday never becomes true.
        val today = Calendar.getInstance()
        val checkedInToday = lastDate == dayKey(today)
        // Today's key must be taken before this line, because the same Calendar now moves back one
        // day and holds yesterday.
        today.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayKey = dayKey(today)
        // Falls back in order: the stored id if that ledger still exists, then the first ledger,
        // then DEFAULT_LEDGER_ID when the list is empty. A deleted selected ledger therefore shows
        // the first remaining one without rewriting the preference.
        val activeId = ledgers.find { it.id == ledgerId }?.id ?: ledgers.firstOrNull()?.id ?: DEFAULT_LEDGER_ID
        // A ledger with no budget entry gets 5,000.0, and both the displayed budget and
        // budgetExceeded use this value.
        val budget = budgets[activeId] ?: DEFAULT_BUDGET
        // Month totals, the list and the budget check cover only the active ledger in the viewed
        // month. The trend instead gets every transaction plus activeId.
        val ledgerMonth = tx.filter { it.ledgerId == activeId && it.matchesMonth(year, month) }
        val spent = ledgerMonth.filter { it.isExpense }.sumOf { it.amount }
        val income = ledgerMonth.filter { !it.isExpense }.sumOf { it.amount }
        val trend = repository.buildSixMonthTrend(tx, activeId)
        val q = query.trim()
        // With no query, entries are sorted by newest day first and, within a day, by larger
        // amount first. With a query, entries whose category or note contain it in any letter case
        // are kept and sorted by day only. A query of only spaces trims to empty and counts as no
        // query.
        val filtered = if (q.isEmpty()) {
            ledgerMonth.sortedWith(compareByDescending<Transaction> { it.day }.thenByDescending { it.amount })
        } else {
            ledgerMonth
                .filter { t ->
                    t.category.contains(q, ignoreCase = true) ||
                        t.note.contains(q, ignoreCase = true)
                }
                .sortedByDescending { it.day }
        }
        // budgetExceeded is false for any budget of zero or less, so 0 acts as no limit. With a
        // budget of 5,000.0 and spent of 5,200.0 it is true.
        HomeUiState(
            year = year,
            month = month,
            ledgers = ledgers,
            selectedLedgerId = activeId,
            transactions = tx,
            categories = categories,
            monthlyBudget = budget,
            autoBookkeepingEnabled = auto,
            // A streak whose last check-in was before yesterday has ended, so the next one starts at 1.
            checkInDayStreak = if (checkedInToday || lastDate == yesterdayKey) streak else 0,
            checkedInToday = checkedInToday,
            savingsGoal = goalRaw,
            expenseMonth = spent,
            incomeMonth = income,
            searchQuery = query,
            monthlyExpenseTrend = trend,
            budgetExceeded = budget > 0.0 && spent > budget,
            filteredTransactionsThisMonth = filtered
        )
    } }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = HomeUiState.initial()
    )

    /**
     * This is a getter with no backing field, so state's initializer above can use it even though
     * it is declared later.
     */
    private val prefs: AppPreferences
        get() = repository.preferences

    /**
     * This app holds no fund data: a refresh reads the app's own data again from the repository.
     * There is no cache to bypass, so force changes nothing.
     */
    fun refreshAllData(force: Boolean = false) {
        // Any new value restarts the whole combine, since the value itself is never read.
        refreshCount.value += 1
    }

    fun setSearchQuery(q: String) {
        _searchQuery.value = q
    }

    companion object {
        private const val DEFAULT_BUDGET = 5_000.0

        /** yyyy-MM-dd with zero padding (month 3, day 5 become "-03-05"): the check-in date key. */
        private fun dayKey(c: Calendar): String = "${c.get(Calendar.YEAR)}-" +
            "${(c.get(Calendar.MONTH) + 1).toString().padStart(2, '0')}-" +
            c.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
    }

    fun selectLedger(id: String) {
        viewModelScope.launch { prefs.setSelectedLedgerId(id) }
    }

    fun prevMonth() {
        viewModelScope.launch {
            // Steps back one month and wraps January to December of the previous year, so year
            // 2024 month 1 becomes 2023 month 12. The prefs write flows back into state through
            // viewingYearMonth.
            val (y, m) = state.value.let { it.year to it.month }
            var ny = y
            var nm = m - 1
            if (nm < 1) { nm = 12; ny-- }
            prefs.setViewingYearMonth(ny, nm)
        }
    }

    fun nextMonth() {
        viewModelScope.launch {
            // December wraps to January of the next year, so year 2024 month 12 becomes 2025 month
            // 1.
            val (y, m) = state.value.let { it.year to it.month }
            var ny = y
            var nm = m + 1
            if (nm > 12) { nm = 1; ny++ }
            prefs.setViewingYearMonth(ny, nm)
        }
    }

    fun setMonthlyBudget(value: Double) {
        viewModelScope.launch {
            // The budget is stored for the ledger state resolved, which can be the fallback ledger
            // rather than the stored preference.
            repository.setBudget(state.value.selectedLedgerId, value)
        }
    }

    fun toggleAutoBookkeeping() {
        viewModelScope.launch {
            // The new value is derived from the flag last shown in state, not from a fresh read of
            // the preference.
            prefs.setAutoBookkeeping(!state.value.autoBookkeepingEnabled)
        }
    }

    fun addTransaction(amount: Double, isExpense: Boolean, category: String, note: String) {
        // Zero and negative amounts are dropped without a callback, since direction is carried by
        // isExpense.
        if (amount <= 0.0) return
        viewModelScope.launch {
            val s = state.value
            val now = Calendar.getInstance()
            // A new entry goes into the month being viewed. It gets today's day when that month is
            // the current one, and day 1 for any other month.
            val day = if (s.year == now.get(Calendar.YEAR) && s.month == now.get(Calendar.MONTH) + 1) {
                now.get(Calendar.DAY_OF_MONTH)
            } else {
                1
            }
            repository.insertTransaction(
                Transaction(
                    ledgerId = s.selectedLedgerId,
                    year = s.year,
                    month = s.month,
                    day = day,
                    amount = amount,
                    isExpense = isExpense,
                    category = category,
                    note = note
                )
            )
        }
    }

    fun deleteTransaction(id: String) {
        viewModelScope.launch { repository.deleteTransaction(id) }
    }

    fun checkInChallenge() {
        viewModelScope.launch {
            val key = dayKey(Calendar.getInstance())
            val s = state.value
            // Allows one check-in per day. checkInDayStreak has already been reset to 0 when
            // yesterday was missed, so a streak of 4 continues to 5, while a lapsed one restarts
            // at 1.
            if (s.checkedInToday) return@launch
            prefs.setCheckInStreak(s.checkInDayStreak + 1)
            prefs.setLastCheckInDate(key)
        }
    }

    fun setSavingsGoal(value: Double) {
        // Goals of zero or less are ignored silently.
        if (value <= 0) return
        viewModelScope.launch { prefs.setSavingsGoal(value) }
    }

    fun addLedger(name: String, onResult: (Boolean, String?) -> Unit = { _, _ -> }) {
        viewModelScope.launch {
            // Any exception from the repository is reported through onResult with its message
            // instead of propagating. The new ledger becomes the selection only when adding it
            // succeeded.
            try {
                val id = repository.addLedger(name)
                prefs.setSelectedLedgerId(id)
                onResult(true, null)
            } catch (e: Exception) {
                onResult(false, e.message)
            }
        }
    }

    fun deleteLedger(id: String, onResult: (Boolean) -> Unit) {
        // No reselection happens here. If the selected ledger is gone, state's fallback shows the
        // first remaining ledger.
        viewModelScope.launch { onResult(repository.deleteLedger(id)) }
    }

    fun addCategory(name: String, isExpense: Boolean, onResult: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            // A blank name is refused before any repository call, and any other name is passed on
            // untrimmed.
            if (name.isBlank()) {
                onResult(false)
                return@launch
            }
            repository.addCategory(name, isExpense)
            onResult(true)
        }
    }

    fun deleteCategory(id: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { onResult(repository.deleteCategory(id)) }
    }

    fun importTransactions(rows: List<Transaction>, onDone: (Int) -> Unit) {
        viewModelScope.launch {
            repository.importTransactions(rows)
            // The reported count is the number of rows handed over, not a figure returned by the
            // repository.
            onDone(rows.size)
        }
    }

    fun importFromUri(context: Context, uri: Uri, onDone: (Int) -> Unit) {
        viewModelScope.launch {
            // Parses the CSV and then imports the rows as importTransactions does. onDone receives
            // the parsed row count, so 0 means the file yielded no rows.
            val rows = CsvImportExport.parseImport(context, uri)
            repository.importTransactions(rows)
            onDone(rows.size)
        }
    }

    fun clearAllData(onDone: () -> Unit) {
        viewModelScope.launch {
            repository.clearAllUserData()
            // After the wipe, the selection is reset to DEFAULT_LEDGER_ID. onDone runs only after
            // both writes finish.
            prefs.setSelectedLedgerId(DEFAULT_LEDGER_ID)
            onDone()
        }
    }

    fun finishOnboarding() {
        // This only sets the flag, which the state above does not read, and the same holds for
        // acceptLegal below.
        viewModelScope.launch { prefs.setOnboardingCompleted(true) }
    }

    fun acceptLegal() {
        viewModelScope.launch { prefs.setLegalAccepted(true) }
    }
}

/** Five values carried as one, for the five-source combine above. */
data class Quintuple<A, B, C, D, E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)
