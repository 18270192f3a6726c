/*
 * Drives the home screen through Compose UI actions, then checks what is on screen, the state read
 * through vm, and what the repository and preferences hold. Each test calls start() and then
 * either types into the UI or seeds entries through add() or the repository. It waits for the
 * screen or the state to catch up before it asserts. Dates come from the real clock, so now, year
 * and month are read once per test instance and compared with what the app stamps on new entries.
 */
package com.albemex.jijidg

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.albemex.jijidg.data.CsvImportExport
import com.albemex.jijidg.data.Transaction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class HomeTest : AppTestSupport() {
    /**
     * Read once per instance. month turns Calendar's zero-based MONTH into 1–12 (Calendar.MARCH,
     * 2, becomes 3), the same scale as Transaction.month.
     */
    private val now = Calendar.getInstance()
    private val year = now.get(Calendar.YEAR)
    private val month = now.get(Calendar.MONTH) + 1

    /**
     * Adds an entry through vm, then blocks until the transaction list has grown by exactly one,
     * so the next assertion sees it. If the app drops the entry, waitUntil times out instead of
     * returning.
     */
    private fun add(amount: Double, category: String = "餐饮", note: String = "", expense: Boolean = true) {
        val before = vm.state.value.transactions.size
        vm.addTransaction(amount, expense, category, note)
        waitUntil { vm.state.value.transactions.size == before + 1 }
    }

    @Test fun entryAddedThroughTheDialogShowsInListAndTotals() {
        start()
        clickIcon("记账")
        node("金额").performTextInput("12.5")
        click("交通")
        node("备注").performTextInput("地铁")
        click("确定")
        // Expenses show with a minus sign and two decimals: the typed 12.5 appears as -¥12.50. The
        // row below pairs today's date with the note.
        waitText("-¥12.50")
        waitText("${month}月${now.get(Calendar.DAY_OF_MONTH)}日 地铁")
        assertTrue(shown("本月支出 ¥12.50"))
        // With no income, the balance is 0 − 12.5, printed with the sign after the currency
        // symbol.
        assertTrue(shown("结余 ¥-12.50"))
        assertEquals("交通", vm.state.value.transactions.single().category)
    }

    @Test fun addDialogSwitchesSidesAndIgnoresUnparsableAmounts() {
        start()
        clickIcon("记账")
        click("收入")
        waitText("工资")
        assertFalse(shown("餐饮"))
        // "1.2.3" does not parse as a number, so confirm must leave the dialog open. The
        // still-visible 金额 label shows that it did.
        node("金额").performTextInput("1.2.3")
        click("确定")
        assertTrue(shown("金额"))
        node("金额").performTextReplacement("300")
        click("确定")
        waitText("+¥300.00")
        val t = vm.state.value.transactions.single()
        // No category was tapped after switching to 收入, yet the entry is filed under 工资, the
        // income category that appeared when the side switched.
        assertEquals(false to "工资", t.isExpense to t.category)
    }

    @Test fun monthNavigationWrapsTheYearAndPersists() {
        // Seeding the preference before start() opens the screen on January 2024, so the first
        // previous-month step has to wrap back to December 2023.
        runBlocking { prefs.setViewingYearMonth(2024, 1) }
        start()
        waitText("2024年1月")
        clickIcon("上个月")
        waitText("2023年12月")
        clickIcon("下个月")
        waitText("2024年1月")
        clickIcon("下个月")
        waitText("2024年2月")
        // Reading the preference back shows that each navigation step is stored, not just shown.
        assertEquals(2024 to 2, runBlocking { prefs.viewingYearMonth.first() })
    }

    @Test fun budgetEditRejectsBadTextAndMarksOverBudget() {
        start()
        add(20.0)
        click("设置预算")
        waitText("月度预算")
        // The budget field is found by its current text, 5000, which is the default ledger's
        // seeded budget. Malformed text and then empty text must both leave the dialog open.
        node("5000").performTextReplacement("1.2.3")
        click("保存")
        assertTrue(shown("月度预算"))
        node("1.2.3").performTextReplacement("")
        click("保存")
        assertTrue(shown("月度预算"))
        // Once the field is empty it is found through its label, and [0] takes the first node
        // carrying that text.
        rule.onAllNodesWithText("预算金额（元）")[0].performTextInput("10")
        click("保存")
        // 20 spent against a budget of 10 is over budget. Remaining budget shows ¥0.00 rather than
        // −10, so it does not go below zero.
        waitText("⚠️ 已超预算")
        assertFalse(shown("月度预算"))
        assertEquals(10.0, runBlocking { app.repository.budgets.first()["default"] })
        assertTrue(shown("剩余预算 ¥0.00"))
    }

    @Test fun insightsUnfoldWithBudgetCategoriesAndTrend() {
        start()
        add(30.0, "餐饮")
        add(10.0, "交通")
        click("展开")
        // 40 spent against the default budget of 5000 is 0.8%, which is displayed as 0%. Category
        // shares are 30/40 = 75% and 10/40 = 25%.
        waitText("预算使用 0%")
        assertTrue(shown("餐饮 ¥30.00 · 75%"))
        assertTrue(shown("交通 ¥10.00 · 25%"))
        assertTrue(shown("近六个月支出"))
        click("调整预算")
        waitText("月度预算")
    }

    @Test fun searchNarrowsTheListByCategoryOrNote() {
        start()
        add(5.0, "餐饮", "午饭")
        add(6.0, "交通", "地铁")
        node("搜索分类或备注").performTextInput("地铁")
        // Row text joins the date and the note, so matching is by substring. Filtering on 地铁 must
        // hide the 午饭 row.
        waitGone("午饭", substring = true)
        assertTrue(shown("地铁", substring = true))
        // The search field is now found by its text, 地铁. The query 餐 matches the category 餐饮, so
        // the lunch row comes back and the ¥6.00 transport row drops out.
        node("地铁").performTextReplacement("餐")
        waitText("午饭", substring = true)
        assertFalse(shown("-¥6.00"))
    }

    @Test fun deleteRemovesTheEntry() {
        start()
        add(8.0)
        // There is only one entry, so exactly one delete icon exists for clickIcon to hit.
        clickIcon("删除")
        waitText("本月暂无记录")
        assertTrue(runBlocking { app.repository.transactions.first() }.isEmpty())
    }

    @Test fun ledgerSwitchPersistsFromStripAndMenu() {
        start()
        // The 旅行 chip in the ledger strip must store the id travel, not the display name.
        click("旅行")
        waitText("📒 旅行 ▾")
        assertEquals("travel", runBlocking { prefs.selectedLedgerId.first() })
        // Opening the ledger menu adds another node with the text 日常开销 beside the strip chip.
        // Waiting for the count to rise shows the menu is open, and onLast takes the last match as
        // the menu item.
        val before = rule.onAllNodesWithText("日常开销").fetchSemanticsNodes().size
        click("📒 旅行 ▾")
        waitUntil { rule.onAllNodesWithText("日常开销").fetchSemanticsNodes().size > before }
        rule.onAllNodesWithText("日常开销").onLast().performClick()
        waitText("📒 日常开销 ▾")
    }

    @Test fun exportSharesTheCsvThroughTheFileProvider() {
        start()
        add(9.0, "餐饮", "a,b")
        clickIcon("更多")
        click("导出 CSV")
        // Export has to start a chooser wrapping an intent whose EXTRA_STREAM is a content URI
        // from the app's FileProvider authority. The file is read back through that URI.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload is deprecated on newer API levels, so the warning
        // is suppressed here.
        @Suppress("DEPRECATION")
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.albemex.jijidg.fileprovider", uri.authority)
        val text = app.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertEquals(CsvImportExport.exportCsv(vm.state.value.transactions), text)
        // The comma in the note "a,b" is written as a full-width comma, which keeps the row at six
        // columns. The amount 9.0 appears exactly as the Double prints.
        assertTrue(text.endsWith(",default,expense,9.0,餐饮,a，b\n"))
    }

    @Test fun longPressOnTheSummaryRefreshes() {
        start()
        // This insert goes straight to the repository and bypasses the UI, so the summary can only
        // show ¥3.00 if it picks the row up from the store.
        runBlocking { app.repository.insertTransaction(Transaction(ledgerId = "default", year = year, month = month, day = 1, amount = 3.0, isExpense = true, category = "餐饮")) }
        waitText("本月支出 ¥3.00")
        // A long press on the summary shows a toast, and afterward the same total must still be
        // displayed.
        node("本月支出 ¥3.00").performTouchInput { longClick() }
        rule.waitForIdle()
        assertEquals("正在刷新所有基金估值数据…", ShadowToast.getTextOfLatestToast())
        waitText("本月支出 ¥3.00")
    }

    @Test fun entriesTakeTodayInThisMonthAndDayOneElsewhere() {
        start()
        // Amounts of 0 and −1 are expected to be dropped. After add(4.0) exactly one entry exists,
        // dated today because the viewed month is the current one.
        vm.addTransaction(0.0, true, "餐饮", "")
        vm.addTransaction(-1.0, true, "餐饮", "")
        add(4.0)
        rule.waitForIdle()
        assertEquals(now.get(Calendar.DAY_OF_MONTH), vm.state.value.transactions.single().day)
        // Once the view moves to another month, a new entry is dated day 1 of that month instead
        // of today.
        clickIcon("下个月")
        waitUntil { vm.state.value.month != month }
        add(5.0)
        assertEquals(1, vm.state.value.transactions.first { it.amount == 5.0 }.day)
        // Both entries stay in transactions after the month changes, so that list is not limited
        // to the viewed month.
        assertEquals(2, vm.state.value.transactions.size)
    }

    @Test fun monthTotalsLeaveOutOtherLedgersAndMonths() {
        start()
        runBlocking {
            // Of these four rows, only the first two fall in the default ledger for the current
            // month. The travel row and last year's row still count toward the four transactions
            // awaited below.
            listOf(
                Transaction(ledgerId = "default", year = year, month = month, day = 2, amount = 7.0, isExpense = true, category = "餐饮"),
                Transaction(ledgerId = "default", year = year, month = month, day = 3, amount = 50.0, isExpense = false, category = "工资"),
                Transaction(ledgerId = "travel", year = year, month = month, day = 2, amount = 100.0, isExpense = true, category = "交通"),
                Transaction(ledgerId = "default", year = year - 1, month = month, day = 2, amount = 1000.0, isExpense = true, category = "购物"),
            ).forEach { app.repository.insertTransaction(it) }
        }
        waitUntil { vm.state.value.transactions.size == 4 }
        val s = vm.state.value
        // Month totals count only default-ledger rows in the viewed month: expense 7 and income
        // 50. The travel 100 and last year's 1000 are left out.
        assertEquals(7.0, s.expenseMonth, 0.0)
        assertEquals(50.0, s.incomeMonth, 0.0)
        // The day-3 income comes before the day-2 expense, so the filtered list is ordered newest
        // day first.
        assertEquals(listOf(50.0, 7.0), s.filteredTransactionsThisMonth.map { it.amount })
        // 7 is far below the default budget, so the over-budget flag stays off.
        assertFalse(s.budgetExceeded)
    }
}
