/*
 * Checks the savings, check-in, stats and assets tabs against data seeded before launch. insert
 * writes transactions straight to the repository on day 1 of the month monthsAgo back from now, so
 * each test controls which months and ledgers the screens see. The check-in tests seed the streak
 * and last check-in date preferences before start(), then relaunch to change them.
 */
package com.albemex.jijidg

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.albemex.jijidg.data.Transaction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.Calendar

class TabsTest : AppTestSupport() {
    private val now = Calendar.getInstance()

    /**
     * Calendar.add carries into the year: monthsAgo = 1 in January gives December of the previous
     * year, and +1 turns MONTH into 1–12.
     */
    private fun insert(ledger: String, amount: Double, expense: Boolean, category: String, monthsAgo: Int = 0) = runBlocking {
        val c = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsAgo) }
        app.repository.insertTransaction(
            Transaction(
                ledgerId = ledger, year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1, day = 1,
                amount = amount, isExpense = expense, category = category,
            ),
        )
    }

    @Test fun savingsGoalIsKeptAndZeroSavesNothing() {
        start()
        click("存钱")
        waitText("目标 ¥5,000.00")
        click("修改目标")
        // The saved goal is 8000, so the stray letter in "8a000" does not reach the stored value.
        node("目标金额（元）").performTextInput("8a000")
        click("保存")
        waitText("目标 ¥8,000.00")
        assertEquals(8000.0, runBlocking { prefs.savingsGoal.first() }, 0.0)
        click("修改目标")
        // Saving 0 closes the dialog but keeps the goal at 8000, and cancel also leaves it
        // unchanged.
        node("8000").performTextReplacement("0")
        click("保存")
        waitGone("目标金额（元）")
        click("修改目标")
        click("取消")
        waitGone("目标金额（元）")
        assertEquals(8000.0, runBlocking { prefs.savingsGoal.first() }, 0.0)
        assertFalse(shown("目标 ¥0.00"))
    }

    @Test fun checkInCountsOncePerDay() {
        start()
        click("打卡")
        waitText("已连续打卡 0 天")
        click("今日打卡")
        waitText("已连续打卡 1 天")
        // After checking in, the button is disabled. A second direct call through vm must still
        // leave the streak at 1, so it counts only once per day.
        node("今日已打卡 ✅").assertIsNotEnabled()
        vm.checkInChallenge()
        rule.waitForIdle()
        assertEquals(1, runBlocking { prefs.checkInStreak.first() })
        assertEquals(1, vm.state.value.checkInDayStreak)
    }

    @Test fun checkInStreakGoesOnFromYesterdayAndEndsAfterAMissedDay() {
        // Formats the date daysAgo days back as zero-padded year-month-day, for example
        // 2024-03-05, which is the form written into the last check-in preference.
        fun key(daysAgo: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
            .let { "%d-%02d-%02d".format(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }
        // A last check-in of yesterday carries the stored streak on: 5 becomes 6 on today's
        // check-in.
        runBlocking { prefs.setCheckInStreak(5); prefs.setLastCheckInDate(key(1)) }
        start()
        click("打卡")
        waitText("已连续打卡 5 天")
        click("今日打卡")
        waitText("已连续打卡 6 天")
        // Closing the scenario lets the next start() relaunch with the rewritten date. Two days
        // back means a day was missed, so the streak shows 0 and restarts at 1.
        scenario.close()
        runBlocking { prefs.setLastCheckInDate(key(2)) }
        start()
        click("打卡")
        waitText("已连续打卡 0 天")
        click("今日打卡")
        waitText("已连续打卡 1 天")
    }

    @Test fun statsShowTheMonthsSums() {
        insert("default", 30.0, true, "餐饮")
        insert("default", 100.0, false, "工资")
        insert("default", 40.0, true, "交通", monthsAgo = 1)
        insert("travel", 70.0, true, "交通")
        start()
        click("统计")
        waitText("支出 ¥30.00")
        // Only the default ledger in the current month counts: expense 30, income 100, balance 70.
        // 餐饮 is the sole expense, so its share is 100%.
        assertEquals(true, shown("收入 ¥100.00") && shown("结余 ¥70.00") && shown("餐饮 ¥30.00 · 100%"))
        // The trend runs oldest first. Its last two entries are last month's 40 and this month's
        // 30, and the travel ledger's 70 is left out.
        assertEquals(listOf(40.0, 30.0), vm.state.value.monthlyExpenseTrend.takeLast(2).map { it.second })
    }

    @Test fun assetsShowEachLedgersBalance() {
        insert("default", 30.0, true, "餐饮", monthsAgo = 3)
        insert("default", 100.0, false, "工资")
        insert("travel", 70.0, true, "交通")
        start()
        // Balances span all months: default is 100 − 30 = 70 even though the 30 is three months
        // old, travel is −70, and daily, with no entries, is 0.
        click("资产")
        waitText("余额 ¥70.00")
        waitText("余额 ¥-70.00")
        waitText("余额 ¥0.00")
        waitText("¥0.00")
    }
}
