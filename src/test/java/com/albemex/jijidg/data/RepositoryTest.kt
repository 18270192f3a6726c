/*
 * Tests the repository, preferences and CSV code directly against the application's own instances,
 * with no UI. Before each test the DataStore is cleared and the test waits until the ledger and
 * category flows show the seeded 3 ledgers and 12 categories. Each suspending body runs through
 * run, which blocks the JUnit thread and bounds it to ten seconds, so a flow that never emits the
 * awaited value fails instead of hanging.
 */
package com.albemex.jijidg.data

import android.net.Uri
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.albemex.jijidg.FinanceApplication
import com.albemex.jijidg.data.prefs.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Calendar

/** The data layer as FinanceApplication builds it. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<FinanceApplication>()
    /**
     * A getter, so app.repository is read on every access rather than stored once.
     */
    private val repo get() = app.repository

    /**
     * withTimeout throws once ten seconds pass, which fails the test.
     */
    private fun run(block: suspend () -> Unit) = runBlocking { withTimeout(10_000) { block() } }

    @Before fun seeded() = run {
        app.dataStore.edit { it.clear() }
        // first with a predicate skips earlier emissions, such as an empty list, until the seeded
        // counts arrive.
        repo.ledgers.first { it.size == 3 }
        repo.categories.first { it.size == 12 }
    }

    /**
     * Entries are always dated day 1, so tests differ only by ledger, year, month, amount, side
     * and category.
     */
    private fun tx(ledger: String, y: Int, m: Int, amount: Double, expense: Boolean = true, category: String = "餐饮") =
        Transaction(ledgerId = ledger, year = y, month = m, day = 1, amount = amount, isExpense = expense, category = category)

    /**
     * 8 built-in expense and 4 built-in income categories make up the 12. Calling seedIfEmpty
     * again adds nothing and keeps the travel budget at 100, so seeding does not overwrite changed
     * budgets.
     */
    @Test fun seedsLedgersCategoriesAndBudgetsOnce() = run {
        assertEquals(listOf("default", "travel", "daily"), repo.ledgers.first().map { it.id })
        val cats = repo.categories.first()
        assertEquals(8, cats.count { it.isExpense && it.isBuiltin })
        assertEquals(4, cats.count { !it.isExpense && it.isBuiltin })
        assertEquals(mapOf("default" to 5000.0, "travel" to 3000.0, "daily" to 4000.0), repo.budgets.first())
        repo.setBudget("travel", 100.0)
        repo.seedIfEmpty()
        assertEquals(3, repo.ledgers.first().size)
        assertEquals(12, repo.categories.first().size)
        assertEquals(100.0, repo.budgets.first()["travel"])
    }

    @Test fun addAndDeleteLedgers() = run {
        // The name is stored trimmed, the new ledger is appended last, and its budget is 3000, not
        // the default ledger's 5000.
        val id = repo.addLedger("  家庭  ")
        val ledgers = repo.ledgers.first()
        assertEquals(Ledger(id, "家庭"), ledgers.last())
        assertEquals(3000.0, repo.budgets.first()[id])
        // The default ledger is refused outright. travel is refused once it holds an entry, and
        // the new empty ledger is removed, leaving the seeded three in order.
        assertFalse(repo.deleteLedger("default"))
        repo.insertTransaction(tx("travel", 2024, 3, 10.0))
        assertFalse(repo.deleteLedger("travel"))
        assertTrue(repo.deleteLedger(id))
        assertEquals(listOf("default", "travel", "daily"), repo.ledgers.first().map { it.id })
    }

    @Test fun negativeBudgetIsStoredAsZero() = run {
        // A negative budget is clamped to 0.
        repo.setBudget("default", -20.0)
        assertEquals(0.0, repo.budgets.first()["default"])
    }

    @Test fun customCategoriesCanBeDeletedBuiltInOnesCannot() = run {
        val id = repo.addCategory(" 宠物 ", isExpense = true)
        val added = repo.categories.first().single { it.id == id }
        assertEquals(CategoryItem(id, "宠物", isExpense = true, isBuiltin = false), added)
        // c_food is a built-in id and cannot be deleted. Deleting the custom one brings the count
        // back to the seeded 12.
        assertFalse(repo.deleteCategory("c_food"))
        assertTrue(repo.deleteCategory(id))
        assertEquals(12, repo.categories.first().size)
    }

    @Test fun insertAndDeleteEntry() = run {
        val t = tx("daily", 2024, 5, 12.5, expense = false, category = "工资").copy(day = 9, note = "备注")
        repo.insertTransaction(t)
        assertEquals(listOf(t), repo.transactions.first())
        repo.deleteTransaction(t.id)
        assertTrue(repo.transactions.first().isEmpty())
    }

    @Test fun clearAllUserDataLeavesDefaultsOnly() = run {
        repo.addLedger("家庭")
        repo.addCategory("宠物", false)
        repo.insertTransaction(tx("default", 2024, 3, 10.0))
        repo.setBudget("default", 1.0)
        // Afterward only the default ledger and its 5000 budget remain, and the categories are
        // exactly the 12 built-ins.
        repo.clearAllUserData()
        assertTrue(repo.transactions.first().isEmpty())
        assertEquals(listOf("default"), repo.ledgers.first().map { it.id })
        assertEquals(12, repo.categories.first().count { it.isBuiltin })
        assertEquals(12, repo.categories.first().size)
        assertEquals(mapOf("default" to 5000.0), repo.budgets.first())
    }

    @Test fun sixMonthTrendSumsTheLedgersExpensesPerMonth() {
        val c = Calendar.getInstance()
        val y = c.get(Calendar.YEAR)
        val m = c.get(Calendar.MONTH) + 1
        // Stepping back 5 months gives the oldest month inside the six-month window. One more step
        // gives a month just outside it.
        c.add(Calendar.MONTH, -5)
        val oldY = c.get(Calendar.YEAR)
        val oldM = c.get(Calendar.MONTH) + 1
        c.add(Calendar.MONTH, -1)
        val rows = listOf(
            tx("default", y, m, 10.0), tx("default", y, m, 5.0), tx("default", y, m, 99.0, expense = false),
            tx("travel", y, m, 7.0), tx("default", oldY, oldM, 3.0),
            tx("default", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 50.0),
        )
        // Called without run because it works on the given list, not on flows. Default expenses
        // give 10 + 5 = 15 for this month and 3 for the oldest month, while the income, the travel
        // row and the 50 outside the window are ignored, so the sum is 18. Keys are year and
        // zero-padded month.
        val trend = repo.buildSixMonthTrend(rows, "default")
        assertEquals(6, trend.size)
        assertEquals("$oldY-${oldM.toString().padStart(2, '0')}" to 3.0, trend.first())
        assertEquals("$y-${m.toString().padStart(2, '0')}" to 15.0, trend.last())
        assertEquals(18.0, trend.sumOf { it.second }, 0.0)
    }

    @Test fun preferencesRoundTrip() = run {
        val prefs = repo.preferences
        prefs.setViewingYearMonth(2024, 3)
        assertEquals(2024 to 3, prefs.viewingYearMonth.first())
        // 1234.9 is stored as 1234 and 0.5 as 1, which fits truncating to a whole number and then
        // raising to at least 1.
        prefs.setSavingsGoal(1234.9)
        assertEquals(1234.0, prefs.savingsGoal.first(), 0.0)
        prefs.setSavingsGoal(0.5)
        assertEquals(1.0, prefs.savingsGoal.first(), 0.0)
    }

    @Test fun csvImportSkipsBadRowsAndDefaultsTheLedger() = run {
        val file = File(app.cacheDir, "in.csv")
        // The first row is kept because there is no header. The short date, the five-column row,
        // the zero amount and the non-numeric amount are skipped. The last row has an unpadded
        // date, an empty ledger that becomes default, and an empty category that becomes 其他支出.
        file.writeText(
            "2024-03-05,travel,expense,12.5,餐饮,午饭\n" + // no header: the first row counts
                "2024-03,default,expense,1,餐饮,short date\n" +
                "2024-03-06,default,expense,1,餐饮\n" + // five columns
                "2024-03-07,default,expense,0,餐饮,zero\n" +
                "2024-03-08,default,expense,abc,餐饮,nan\n" +
                "2024-3-9,,income,100,,\n",
        )
        val rows = CsvImportExport.parseImport(app, Uri.fromFile(file))
        assertEquals(2, rows.size)
        assertEquals(listOf("travel", "default"), rows.map { it.ledgerId })
        assertEquals(Triple(2024, 3, 9), rows[1].let { Triple(it.year, it.month, it.day) })
        assertFalse(rows[1].isExpense)
        assertEquals("其他支出", rows[1].category)
        // With a header line present, it is skipped and only the data row is read.
        file.writeText("date,ledger,type,amount,category,note\n2024-03-05,daily,expense,2,交通,\n")
        assertEquals(listOf("daily"), CsvImportExport.parseImport(app, Uri.fromFile(file)).map { it.ledgerId })
    }

    @Test fun csvExportKeepsEachEntryOnOneRowOfSixColumns() {
        val csv = CsvImportExport.exportCsv(
            listOf(tx("travel", 2024, 3, 9.0).copy(day = 2, note = "a,b\nc"), tx("default", 2023, 12, 1.0, expense = false)),
        )
        // Rows come out sorted by date even though they were given newest first. The comma in the
        // note becomes a full-width comma, the newline becomes a space, days are zero-padded, and
        // amounts print as the Double does.
        assertEquals(
            "date,ledger,type,amount,category,note\n" +
                "2023-12-01,default,income,1.0,餐饮,\n" +
                "2024-03-02,travel,expense,9.0,餐饮,a，b c\n",
            csv,
        )
    }
}
