/*
 * Exercises the settings page reached through the more menu: ledger and category management, CSV
 * export and import, and clearing all data. Each test opens the page with openSettings, then acts
 * through the UI or vm. Results are checked in state, the repository, toasts or started
 * activities. Import is driven by capturing the GET_CONTENT request the page starts and feeding a
 * file result back through the activity's result registry under the same request code.
 */
package com.albemex.jijidg

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.performTextInput
import com.albemex.jijidg.data.CsvImportExport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class SettingsTest : AppTestSupport() {
    private fun openSettings() {
        start()
        clickIcon("更多")
        click("设置")
        // Waiting for the 账本管理 heading, matched by substring, makes sure later clicks land on the
        // settings page.
        waitText("账本管理", substring = true)
    }

    @Test fun addedLedgerIsSelectedAndDefaultCannotBeDeleted() {
        openSettings()
        // The padded name must be stored trimmed. The new ledger becomes the fourth after the
        // three seeded ones and is then selected.
        node("新账本名称").performTextInput("  家庭 ")
        click("添加新账本")
        waitText("家庭")
        waitUntil { vm.state.value.ledgers.size == 4 }
        val id = vm.state.value.ledgers.single { it.name == "家庭" }.id
        waitUntil { vm.state.value.selectedLedgerId == id }
        // Deleting the default ledger is refused with a toast. travel has no entries in this test,
        // so it can be deleted, and the rest keep their order.
        clickIcon("删除账本 默认账本")
        waitUntil { ShadowToast.getTextOfLatestToast() == "默认账本或仍有记录的账本不能删除" }
        clickIcon("删除账本 旅行")
        waitGone("旅行")
        assertEquals(listOf("默认账本", "日常开销", "家庭"), vm.state.value.ledgers.map { it.name })
    }

    @Test fun customCategoryIsAddedAndDeleted() {
        openSettings()
        // Switching to the income tab first means the added category must be stored with isExpense
        // false and isBuiltin false.
        click("收入类")
        node("新分类名称").performTextInput("红包")
        click("添加自定义分类")
        waitText("红包")
        assertTrue(runBlocking { app.repository.categories.first() }.any { it.name == "红包" && !it.isExpense && !it.isBuiltin })
        clickIcon("删除分类 红包")
        waitGone("红包")
    }

    @Test fun exportStartsAChooserWithTheCsv() {
        openSettings()
        vm.addTransaction(6.0, true, "交通", "公交")
        waitUntil { vm.state.value.transactions.size == 1 }
        click("导出 CSV 账单")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val text = app.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertEquals(CsvImportExport.exportCsv(vm.state.value.transactions), text)
    }

    @Test fun importAddsThePickedFilesRows() {
        openSettings()
        click("从 CSV 导入")
        // Picking a file goes through an activity result. The test takes the started request and
        // later dispatches RESULT_OK with a file URI under its request code.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(app.cacheDir, "pick.csv")
        // A header line, two valid rows and one malformed row. The row with an empty ledger falls
        // back to default, and the bad line is skipped, so the toast reports 2.
        file.writeText("date,ledger,type,amount,category,note\n2024-03-05,travel,expense,12.5,餐饮,午饭\n2024-03-06,,income,100,工资,\nbad\n")
        scenario.onActivity {
            it.activityResultRegistry.dispatchResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        waitUntil { ShadowToast.getTextOfLatestToast() == "已导入 2 条记录" }
        waitUntil { vm.state.value.transactions.size == 2 }
        val rows = vm.state.value.transactions
        // Compared as a set, so import order is not assumed.
        assertEquals(setOf("travel" to 12.5, "default" to 100.0), rows.map { it.ledgerId to it.amount }.toSet())
    }

    @Test fun clearAllDataAsksFirst() {
        openSettings()
        node("新账本名称").performTextInput("家庭")
        click("添加新账本")
        waitText("家庭")
        vm.addTransaction(6.0, true, "交通", "")
        waitUntil { vm.state.value.transactions.size == 1 }
        // The first attempt is cancelled and must delete nothing. Confirming the second wipes
        // entries and the added ledger, resets the selection to default and restores the 5000
        // budget.
        click("清除全部数据")
        click("取消")
        waitGone("清除全部数据？")
        assertEquals(1, vm.state.value.transactions.size)
        click("清除全部数据")
        click("确认清除")
        waitUntil { vm.state.value.transactions.isEmpty() && vm.state.value.ledgers.size == 1 }
        waitUntil { vm.state.value.selectedLedgerId == "default" }
        assertEquals(5000.0, vm.state.value.monthlyBudget, 0.0)
    }
}
