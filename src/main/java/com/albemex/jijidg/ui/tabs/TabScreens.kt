/*
 * Builds the bottom tab pages and the full-screen overlay pages. Most of them read a snapshot of
 * HomeViewModel state and work out what they show from it. TabPage gives tabs a scrolling page
 * with a section title, and OverlayPage gives overlays a fixed top bar with a back callback.
 * InfoCard is the shared card of text lines. The savings tab keeps its goal editor state locally
 * and opens a dialog while that state is true. Asset balances are summed per ledger from the raw
 * transactions. The check-in calendar lays out the current calendar month from the device clock
 * rather than from view model state.
 */
package com.albemex.jijidg.ui.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoMode
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.albemex.jijidg.ui.home.HomeCategoryBreakdownCard
import com.albemex.jijidg.ui.home.HomeExpenseTrendCard
import com.albemex.jijidg.ui.home.HomeViewModel
import com.albemex.jijidg.ui.home.expenseByCategory
import com.albemex.jijidg.ui.home.formatYuan
import com.albemex.jijidg.ui.kawaii.GlamourBackdrop
import com.albemex.jijidg.ui.kawaii.GlamourElevatedCard
import com.albemex.jijidg.ui.kawaii.GlamourIconBadge
import com.albemex.jijidg.ui.kawaii.GlamourSectionTitle
import com.albemex.jijidg.ui.kawaii.GlamourTopBar
import com.albemex.jijidg.ui.kawaii.squishyClickable
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiOrange
import com.albemex.jijidg.ui.theme.kawaiiYellow
import java.util.Calendar

// State accessors of SaveMoneyTab's goal editor.
internal fun getGoalInput(goalInput: MutableState<String>): String = goalInput.value
/**
 * Assigning value causes every composable that reads this state to recompose.
 */
internal fun setGoalInput(goalInput: MutableState<String>, value: String) { goalInput.value = value }
internal fun setEditingGoal(editingGoal: MutableState<Boolean>, value: Boolean) { editingGoal.value = value }

/**
 * Keeps these label lambdas as values created once, so the same instances are passed on every
 * recomposition. The two RowScope receivers match the content slot of Compose buttons.
 */
internal object ComposableSingletonsTabScreensKt {
    val saveLabel: @Composable RowScope.() -> Unit = { Text("保存", color = kawaiiBrown, fontWeight = FontWeight.Bold) }
    val cancelLabel: @Composable RowScope.() -> Unit = { Text("取消", color = kawaiiBrown) }
    /**
     * A plain composable lambda with no receiver, matching the shape of a text field label slot.
     */
    val goalAmountLabel: @Composable () -> Unit = { Text("目标金额（元）") }
}

/**
 * The section title scrolls together with the content, and children are spaced 10dp apart.
 */
@Composable
private fun TabPage(title: String, emoji: String, content: @Composable () -> Unit) {
    GlamourBackdrop {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            GlamourSectionTitle(title, emoji)
            content()
        }
    }
}

/**
 * Unlike TabPage, the top bar stays fixed and only the content column scrolls. A null subtitle is
 * passed through to GlamourTopBar unchanged.
 */
@Composable
private fun OverlayPage(title: String, subtitle: String?, onBack: () -> Unit, content: @Composable () -> Unit) {
    GlamourBackdrop {
        Column(Modifier.fillMaxSize()) {
            GlamourTopBar(title, subtitle, onBack)
            Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                content()
            }
        }
    }
}

/**
 * Only the first line is bold; with no lines, the card is drawn empty.
 */
@Composable
private fun InfoCard(vararg lines: String) {
    GlamourElevatedCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            lines.forEachIndexed { i, line ->
                Text(line, color = kawaiiBrown, fontWeight = if (i == 0) FontWeight.Bold else FontWeight.Normal)
            }
        }
    }
}

@Composable
fun StatsTab(vm: HomeViewModel) {
    // Reading .value takes a snapshot for this composition; a new state emission recomposes the
    // tab.
    val s = vm.state.collectAsStateWithLifecycle().value
    TabPage("${s.year}年${s.month}月 统计", "📊") {
        InfoCard("支出 ${formatYuan(s.expenseMonth)}", "收入 ${formatYuan(s.incomeMonth)}", "结余 ${formatYuan(s.balanceMonth)}")
        // The month's total expense is passed along with the per-category split, so the card
        // receives both from the same state.
        HomeCategoryBreakdownCard(s.expenseByCategory(), s.expenseMonth)
        HomeExpenseTrendCard(s.monthlyExpenseTrend)
    }
}

@Composable
fun SaveMoneyTab(vm: HomeViewModel) {
    val s = vm.state.collectAsStateWithLifecycle().value
    // Goal text and the dialog flag are local to the tab and start empty and closed each time it
    // enters composition.
    val goalInput = remember { mutableStateOf("") }
    val editingGoal = remember { mutableStateOf(false) }
    // Progress is what the viewed month kept: income less expense, never below zero.
    val saved = s.balanceMonth.coerceAtLeast(0.0)
    // A goal of zero or less gives 0 instead of dividing. For example, a balance of 300 with a
    // goal of 1000 gives 0.3. A balance of -50 is clamped to a saved amount of 0, which gives 0.
    val ratio = if (s.savingsGoal > 0) (saved / s.savingsGoal).toFloat() else 0f
    TabPage("存钱目标", "🐷") {
        // toInt truncates, so 0.999 shows as 99%. The text is not clamped, so 750 saved toward a
        // goal of 500 shows 150%.
        InfoCard("目标 ${formatYuan(s.savingsGoal)}", "本月已存 ${formatYuan(saved)}", "完成 ${(ratio * 100).toInt()}%")
        LinearProgressIndicator(
            progress = { ratio.coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth(),
            color = kawaiiOrange,
            trackColor = kawaiiYellow.copy(alpha = 0.4f),
        )
        // remember keyed on the state holder reuses one click handler while the holder stays the
        // same.
        Button(
            onClick = remember(editingGoal) { SaveMoneyTabOpenGoal(editingGoal) },
            colors = ButtonDefaults.buttonColors(containerColor = kawaiiYellow, contentColor = kawaiiBrown),
        ) { Text("修改目标") }
    }
    // Each dialog slot invokes, in place, an object built from the same state holders, so saving
    // or cancelling updates goalInput and editingGoal here.
    if (editingGoal.value) {
        AlertDialog(
            onDismissRequest = remember(editingGoal) { SaveMoneyTabCloseGoal(editingGoal) },
            title = { Text("设置存钱目标", color = kawaiiBrown) },
            text = { SaveMoneyTabGoalField(goalInput)() },
            confirmButton = { SaveMoneyTabSaveButton(vm, goalInput, editingGoal)() },
            dismissButton = { SaveMoneyTabCancelButton(editingGoal)() },
        )
    }
}

@Composable
fun AssetAccountsScreen(vm: HomeViewModel, onBack: () -> Unit) {
    val s = vm.state.collectAsStateWithLifecycle().value
    // Each ledger is an account: income less expense over all its entries.
    val balances = s.ledgers.map { l ->
        l.name to s.transactions.filter { it.ledgerId == l.id }.sumOf { if (it.isExpense) -it.amount else it.amount }
    }
    OverlayPage("资产账户", "每个账本即一个账户", onBack) {
        // The total is the sum of the ledger balances, so it leaves out the same unmatched
        // transactions.
        InfoCard("总资产", formatYuan(balances.sumOf { it.second }))
        balances.forEach { (name, balance) -> InfoCard(name, "余额 ${formatYuan(balance)}") }
    }
}

@Composable
fun CheckInCalendarScreen(vm: HomeViewModel, onBack: () -> Unit, onCheckIn: () -> Unit) {
    val s = vm.state.collectAsStateWithLifecycle().value
    // The grid always shows the device's current month, not the month viewed elsewhere in the app.
    val cal = Calendar.getInstance()
    val today = cal.get(Calendar.DAY_OF_MONTH)
    val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    // today and days must be read before this set, because afterwards DAY_OF_MONTH is 1.
    cal.set(Calendar.DAY_OF_MONTH, 1)
    // Sunday-first columns: blanks before day 1.
    val lead = cal.get(Calendar.DAY_OF_WEEK) - 1
    // Calendar.MONTH is zero-based, hence the +1. The year and month are unchanged by the earlier
    // set.
    OverlayPage("打卡日历", "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月", onBack) {
        InfoCard("已连续打卡 ${s.checkInDayStreak} 天")
        // The seven header characters run Sunday first, matching the column order that lead
        // assumes.
        Row { "日一二三四五六".forEach { Text("$it", Modifier.weight(1f), color = kawaiiBrown, textAlign = TextAlign.Center) } }
        (0 until (lead + days + 6) / 7).forEach { week ->
            Row {
                (0 until 7).forEach { col ->
                    val day = week * 7 + col - lead + 1
                    // Cells outside 1..days stay as empty boxes so that every column keeps its
                    // width.
                    Box(Modifier.weight(1f).padding(2.dp), contentAlignment = Alignment.Center) {
                        if (day in 1..days) {
                            // Every day gets the same 32dp box; only today's box also gets the
                            // orange circle.
                            val mark = if (day == today) Modifier.size(32.dp).background(kawaiiOrange, CircleShape) else Modifier.size(32.dp)
                            Box(mark, contentAlignment = Alignment.Center) { Text("$day", color = kawaiiBrown) }
                        }
                    }
                }
            }
        }
        // The button is disabled once checkedInToday is true. What a check-in does is up to the
        // onCheckIn callback the caller supplies.
        Button(
            onClick = onCheckIn,
            enabled = !s.checkedInToday,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = kawaiiYellow, contentColor = kawaiiBrown),
        ) { Text(if (s.checkedInToday) "今日已打卡 ✅" else "今日打卡") }
    }
}

/**
 * Holds no state of its own. The switch ignores the value it is handed and just calls onToggle, so
 * it changes position only when the caller passes a new enabled value.
 */
@Composable
fun AutoBookkeepingScreen(enabled: Boolean, onToggle: () -> Unit, onBack: () -> Unit) {
    OverlayPage("自动记账", null, onBack) {
        GlamourElevatedCard(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("自动记账", color = kawaiiBrown, fontWeight = FontWeight.Bold)
                    Text(if (enabled) "已开启" else "已关闭", color = kawaiiBrown.copy(alpha = 0.6f))
                }
                Switch(checked = enabled, onCheckedChange = { onToggle() })
            }
        }
    }
}

/**
 * Like SettingsGlamourRow, but with a smaller 28dp badge and no subtitle.
 */
@Composable
private fun ProfileRow(icon: ImageVector, title: String, onClick: () -> Unit) {
    GlamourElevatedCard(Modifier.fillMaxWidth().squishyClickable(onClick = onClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            GlamourIconBadge(icon, size = 28.dp)
            Spacer(Modifier.width(12.dp))
            Text(title, color = kawaiiBrown, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun ProfileTab(onOpenAuto: () -> Unit, onOpenPrivacy: () -> Unit, onOpenTerms: () -> Unit, onOpenAbout: () -> Unit) {
    TabPage("我的", "🌸") {
        ProfileRow(Icons.Outlined.AutoMode, "自动记账", onOpenAuto)
        ProfileRow(Icons.Outlined.Policy, "隐私政策", onOpenPrivacy)
        ProfileRow(Icons.Outlined.Description, "用户协议", onOpenTerms)
        // These two informational rows get handlers whose invoke does nothing, so tapping them has
        // no effect.
        ProfileRow(Icons.Outlined.PhoneAndroid, "数据仅存本机", LocalOnlyRowClick)
        ProfileRow(Icons.Outlined.Lock, "无需账号登录", NoLoginRowClick)
        ProfileRow(Icons.Outlined.Info, "关于 e记账", onOpenAbout)
    }
}
