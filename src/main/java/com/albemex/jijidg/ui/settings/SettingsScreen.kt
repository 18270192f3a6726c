/*
 * Builds the settings page and the two legal text pages. SettingsScreen collects the home view
 * model state and keeps the page's local form state: a new ledger name, a new category name and
 * type, and a flag for the clear-data confirmation. It hands these, together with the navigation
 * callbacks and the app version, to SettingsAnimatedContent, whose Content is drawn in a scrolling
 * column below a fixed top bar. The smaller composables here draw one ledger row, one category
 * row, a styled filter chip and a tappable navigation card. PrivacyPolicyScreen and
 * UserAgreementScreen each pass fixed text to a shared scrolling layout.
 */
package com.albemex.jijidg.ui.settings

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.albemex.jijidg.data.CategoryItem
import com.albemex.jijidg.data.Ledger
import com.albemex.jijidg.ui.home.HomeUiState
import com.albemex.jijidg.ui.home.HomeViewModel
import com.albemex.jijidg.ui.kawaii.GlamourBackdrop
import com.albemex.jijidg.ui.kawaii.GlamourElevatedCard
import com.albemex.jijidg.ui.kawaii.GlamourIconBadge
import com.albemex.jijidg.ui.kawaii.GlamourTopBar
import com.albemex.jijidg.ui.kawaii.squishyClickable
import com.albemex.jijidg.ui.theme.jdRed
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiOrange
import com.albemex.jijidg.ui.theme.kawaiiWhite
import com.albemex.jijidg.ui.theme.kawaiiYellow

@Composable
fun SettingsScreen(
    viewModel: HomeViewModel,
    onBack: () -> Unit,
    onExport: () -> Unit,
    onImport: () -> Unit,
    onPrivacy: () -> Unit,
    onTerms: () -> Unit,
) {
    // The remembered states below are created once when the screen enters composition and are
    // reset each time it is opened again, so unsaved input is not kept.
    val context = LocalContext.current
    val newLedger = remember { mutableStateOf("") }
    val newCatName = remember { mutableStateOf("") }
    val newCatExpense = remember { mutableStateOf(true) }
    val showClearConfirm = remember { mutableStateOf(false) }
    // Collecting with lifecycle awareness stops updates while the screen is below STARTED, and it
    // hands the content a State object rather than a snapshot, so rows that read it later get
    // fresh values.
    val homeState = viewModel.state.collectAsStateWithLifecycle()
    // versionName can be null, in which case "1.0" is shown; remember keeps the package lookup to
    // one call per entry into composition.
    val ver = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0" }
    // The content object shares the same state holders as this function, so when it sets
    // showClearConfirm to true, the dialog at the bottom of this function opens.
    val content = SettingsAnimatedContent(
        newLedger, newCatName, onExport, onImport, onPrivacy, onTerms, ver, showClearConfirm, homeState, viewModel, newCatExpense,
    )
    GlamourBackdrop {
        Column(Modifier.fillMaxSize()) {
            GlamourTopBar("设置", "账本 · 分类 · 数据", onBack)
            // Scrolling and padding are on this wrapper, so the whole settings body scrolls while
            // the top bar above stays fixed.
            AnimatedVisibility(true, Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                with(content) { Content() }
            }
        }
    }
    // The dialog sits outside the backdrop and draws over the page; every button here and the
    // outside-tap dismiss only set the flag back to false. On confirm, the flag is cleared before
    // clearAllData starts, and the toast runs from the completion callback that the view model
    // receives.
    if (showClearConfirm.value) {
        AlertDialog(
            onDismissRequest = { showClearConfirm.value = false },
            title = { Text("清除全部数据？", color = kawaiiBrown, fontWeight = FontWeight.Bold) },
            text = { Text("所有记账、自定义分类和新建账本都会被删除，且无法恢复。", color = kawaiiBrown) },
            confirmButton = {
                TextButton(onClick = {
                    showClearConfirm.value = false
                    viewModel.clearAllData { Toast.makeText(context, "已清除全部数据", Toast.LENGTH_SHORT).show() }
                }) { Text("确认清除", color = jdRed, fontWeight = FontWeight.Bold) }
            },
            dismissButton = { TextButton(onClick = { showClearConfirm.value = false }) { Text("取消", color = kawaiiBrown) } },
            containerColor = kawaiiWhite,
        )
    }
}

/**
 * Draws one ledger as a row with its name, an in-use tag and a delete button. deleteLedger reports
 * success through its callback. On a false result, a toast explains that the default ledger, or
 * one that still has entries, cannot be deleted. On true, nothing is shown here.
 */
@Composable
internal fun LedgerCardContent(ledger: Ledger, homeState: State<HomeUiState>, vm: HomeViewModel) {
    val context = LocalContext.current
    Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(ledger.name, Modifier.weight(1f), color = kawaiiBrown, fontWeight = FontWeight.Bold)
        // Reading homeState.value inside the row makes the tag follow the selected ledger when it
        // changes, without the caller passing a new value.
        if (ledger.id == homeState.value.selectedLedgerId) Text("使用中", color = kawaiiOrange)
        IconButton(onClick = {
            vm.deleteLedger(ledger.id) { ok ->
                if (!ok) Toast.makeText(context, "默认账本或仍有记录的账本不能删除", Toast.LENGTH_SHORT).show()
            }
        }) { Icon(Icons.Filled.Delete, "删除账本 ${ledger.name}", tint = kawaiiBrown) }
    }
}

/**
 * Draws one category as a row with its name, an expense or income label taken from isExpense, and
 * a delete button.
 */
@Composable
internal fun CategoryCardContent(category: CategoryItem, vm: HomeViewModel) {
    Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(category.name, Modifier.weight(1f), color = kawaiiBrown, fontWeight = FontWeight.Bold)
        Text(if (category.isExpense) "支出" else "收入", color = kawaiiBrown.copy(alpha = 0.6f))
        // The completion callback is empty, so whatever result deleteCategory reports produces no
        // message in this row.
        IconButton(onClick = { vm.deleteCategory(category.id) {} }) {
            Icon(Icons.Filled.Delete, "删除分类 ${category.name}", tint = kawaiiBrown)
        }
    }
}

/**
 * Only the selected state gets custom colors: a yellow container with a brown label. The
 * unselected look uses the FilterChipDefaults values.
 */
@Composable
internal fun FilterChipStyle(selected: Boolean, label: String, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = kawaiiYellow, selectedLabelColor = kawaiiBrown),
    )
}

/**
 * The whole elevated card is the tap target through squishyClickable. The subtitle is drawn below
 * the title at 60% alpha in the smaller labelMedium style.
 */
@Composable
internal fun SettingsGlamourRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    GlamourElevatedCard(Modifier.fillMaxWidth().squishyClickable(onClick = onClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            GlamourIconBadge(icon, size = 32.dp)
            Spacer(Modifier.width(12.dp))
            Column {
                Text(title, color = kawaiiBrown, fontWeight = FontWeight.Bold)
                Text(subtitle, color = kawaiiBrown.copy(alpha = 0.6f), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * Shared layout for the legal pages. The top bar stays fixed and only the body text scrolls.
 */
@Composable
private fun LegalScreen(title: String, subtitle: String, body: String, onBack: () -> Unit) {
    GlamourBackdrop {
        Column(Modifier.fillMaxSize()) {
            GlamourTopBar(title, subtitle, onBack)
            Text(body, Modifier.verticalScroll(rememberScrollState()).padding(20.dp), color = kawaiiBrown)
        }
    }
}

/**
 * Fixed privacy text shown through LegalScreen; it takes no state.
 */
@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) = LegalScreen(
    "隐私政策",
    "本地存储说明",
    "e记账不收集、不上传任何个人信息。你的流水、账本、分类、预算与设置只保存在本机的应用存储中，" +
        "无需注册账号，也不联网同步。导出 CSV 时，文件由你自行选择分享或保存的去处。卸载应用或清除全部数据即删除这些内容。",
    onBack,
)

/**
 * Fixed terms text shown through LegalScreen; it takes no state.
 */
@Composable
fun UserAgreementScreen(onBack: () -> Unit) = LegalScreen(
    "用户协议",
    "使用条款",
    "e记账是一款本地记账工具，数据保存在本机，请自行通过 CSV 导出备份；" +
        "因设备丢失、卸载或清除数据造成的记录丢失无法找回。统计结果仅供参考，不构成任何财务建议。",
    onBack,
)
