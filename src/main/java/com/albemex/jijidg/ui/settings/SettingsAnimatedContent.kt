/*
 * Renders the settings screen as one vertical column of sections: ledger management, category
 * management, data backup, compliance links, a version line and a clear-all button. The class
 * keeps no state of its own; the text inputs and the expense/income choice live in MutableState
 * objects owned by the caller, and the ledger and category lists are read from homeState on every
 * recomposition. User actions either go to HomeViewModel (addLedger, addCategory) or to the
 * callbacks passed in, so file export, import and page navigation happen outside this class.
 */
package com.albemex.jijidg.ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.albemex.jijidg.ui.home.HomeUiState
import com.albemex.jijidg.ui.home.HomeViewModel
import com.albemex.jijidg.ui.kawaii.GlamourElevatedCard
import com.albemex.jijidg.ui.kawaii.GlamourSectionTitle
import com.albemex.jijidg.ui.theme.jdRed
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiYellow

/**
 * 设置页主要内容区域
 */
internal class SettingsAnimatedContent(
    private val newLedger: MutableState<String>,
    private val newCatName: MutableState<String>,
    private val onExportCsv: () -> Unit,
    private val onImportPick: () -> Unit,
    private val onOpenPrivacy: () -> Unit,
    private val onOpenTerms: () -> Unit,
    private val ver: String,
    private val showClearConfirm: MutableState<Boolean>,
    private val homeState: State<HomeUiState>,
    private val vm: HomeViewModel,
    private val newCatExpense: MutableState<Boolean>
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called from inside an
     * animated-visibility content block; the scope itself is not used in the body.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // 账本管理
            GlamourSectionTitle("账本管理", "📒")
            // Reading homeState.value here makes the list recompose whenever the state changes; an
            // empty ledger list shows no cards, only the input and button below.
            homeState.value.ledgers.forEach { ledger ->
                GlamourElevatedCard(modifier = Modifier.fillMaxWidth()) {
                    // Each card gets the same homeState and vm so it can read shared state and
                    // send its own actions to the view model.
                    LedgerCardContent(ledger = ledger, homeState = homeState, vm = vm)
                }
            }
            OutlinedTextField(
                value = newLedger.value,
                onValueChange = { newLedger.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("新账本名称") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = kawaiiBrown,
                    focusedBorderColor = kawaiiBrown,
                    unfocusedBorderColor = kawaiiBrown.copy(alpha = 0.35f),
                    focusedLabelColor = kawaiiBrown
                )
            )
            Button(
                onClick = {
                    if (newLedger.value.isNotBlank()) {
                        // The blank check above means whitespace-only input does nothing and stays
                        // in the field; otherwise the name is trimmed, so "  travel " is added as
                        // "travel".
                        vm.addLedger(newLedger.value.trim())
                        // The field is cleared only after a successful add, ready for the next
                        // name.
                        newLedger.value = ""
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = kawaiiYellow, contentColor = kawaiiBrown)
            ) { Text("添加新账本", fontWeight = FontWeight.Bold) }

            // 分类管理
            GlamourSectionTitle("分类管理", "🏷️")
            // The two chips act as one toggle over a single Boolean, where true means expense and
            // false means income; exactly one chip always shows as selected.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                FilterChipStyle(selected = newCatExpense.value, label = "支出类", onClick = { newCatExpense.value = true })
                FilterChipStyle(selected = !newCatExpense.value, label = "收入类", onClick = { newCatExpense.value = false })
            }
            // Unlike the ledger field, this one sets only the border colours and keeps default
            // cursor and label colours.
            OutlinedTextField(
                value = newCatName.value,
                onValueChange = { newCatName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("新分类名称") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = kawaiiBrown,
                    unfocusedBorderColor = kawaiiBrown.copy(alpha = 0.35f)
                )
            )
            Button(
                onClick = {
                    if (newCatName.value.isNotBlank()) {
                        // Sends the trimmed name with the current chip choice; with the income
                        // chip selected, the second argument is false.
                        vm.addCategory(newCatName.value.trim(), newCatExpense.value)
                        // Cleared after adding, while the expense/income choice is kept for the
                        // next category.
                        newCatName.value = ""
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = kawaiiYellow, contentColor = kawaiiBrown)
            ) { Text("添加自定义分类") }
            // Only categories whose isBuiltin is false get a card, so built-in categories never
            // appear here; the filter is rerun on each recomposition.
            homeState.value.categories.filter { !it.isBuiltin }.forEach { c ->
                GlamourElevatedCard(modifier = Modifier.fillMaxWidth()) {
                    CategoryCardContent(category = c, vm = vm)
                }
            }

            // 数据与备份
            GlamourSectionTitle("数据与备份", "💾")
            // The row just invokes the callback; building and sharing the CSV is handled by the
            // caller.
            SettingsGlamourRow(Icons.Outlined.Share, "导出 CSV 账单", "分享或保存到文件", onExportCsv)
            // Picking and merging the CSV file is done by the caller's callback.
            SettingsGlamourRow(Icons.Outlined.FileUpload, "从 CSV 导入", "合并进本地账本", onImportPick)

            // 合规
            GlamourSectionTitle("合规", "📜")
            SettingsGlamourRow(Icons.Outlined.Policy, "隐私政策", "本地存储说明", onOpenPrivacy)
            SettingsGlamourRow(Icons.Outlined.Policy, "用户协议", "使用条款", onOpenTerms)

            // ver is shown exactly as passed in, followed by a note that data stays on the device.
            Text(
                "版本 $ver · 数据仅存本机",
                color = kawaiiBrown.copy(alpha = 0.45f),
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
            )
            // Pressing this only sets showClearConfirm to true; the confirmation and the actual
            // wipe depend on whoever observes that flag.
            Button(
                onClick = { showClearConfirm.value = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = jdRed.copy(alpha = 0.2f),
                    contentColor = kawaiiBrown
                ),
                border = BorderStroke(1.5.dp, jdRed.copy(alpha = 0.35f))
            ) { Text("清除全部数据", fontWeight = FontWeight.SemiBold) }
        }
    }
}
