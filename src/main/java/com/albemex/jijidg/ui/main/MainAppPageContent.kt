/*
 * Renders the main-tab page chosen by an integer index, passing the view model to each tab and
 * turning screen callbacks into writes on Compose state supplied by the caller. The callbacks
 * never navigate themselves: they set overlay to an Overlay value, or flip showAbout, showAddTx or
 * legalReturnToSettings, and whoever reads those states reacts on recomposition. Only the refresh
 * callback calls the view model directly, forcing a reload of all data right after a short toast.
 */
package com.albemex.jijidg.ui.main

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.albemex.jijidg.ui.home.HomeScreen
import com.albemex.jijidg.ui.home.HomeUiState
import com.albemex.jijidg.ui.home.HomeViewModel
import com.albemex.jijidg.ui.tabs.ProfileTab
import com.albemex.jijidg.ui.tabs.SaveMoneyTab
import com.albemex.jijidg.ui.tabs.StatsTab

/**
 * The states arrive through the constructor, so one instance can be invoked for any page index and
 * every write lands in state the caller also reads.
 */
internal class MainAppPageContent(
    private val vm: HomeViewModel,
    private val overlay: MutableState<Overlay>,
    private val showAbout: MutableState<Boolean>,
    private val legalReturnToSettings: MutableState<Boolean>,
    private val haptic: HapticFeedback,
    private val showAddTx: MutableState<Boolean>,
    private val ctx: Context,
    private val uiState: State<HomeUiState>
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(mainTabPage: Int) {
        // Pages 1, 3 and 4 have their own tabs; every other page shows the home screen
        when (mainTabPage) {
            1 -> StatsTab(vm = vm)
            // Index 2 and any unmatched index, such as 0 or 7, both reach HomeScreen with
            // equivalent callbacks.
            2 -> {
                // Long-press haptic feedback fires before showAddTx becomes true, so the vibration
                // comes as the add-transaction flag is raised.
                val onAddTx = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    showAddTx.value = true
                }
                // onLongRefresh shows the toast before calling refreshAllData with force set to
                // true.
                HomeScreen(
                    vm = vm,
                    onOpenAssets = { overlay.value = Overlay.Assets },
                    onOpenCalendar = { overlay.value = Overlay.CheckInCalendar },
                    onOpenAddTransaction = onAddTx,
                    onLongRefresh = {
                        Toast.makeText(ctx, "正在刷新所有基金估值数据…", Toast.LENGTH_SHORT).show()
                        vm.refreshAllData(force = true)
                    },
                    onOpenSettings = { overlay.value = Overlay.Settings },
                    showAbout = { showAbout.value = true }
                )
            }

            3 -> SaveMoneyTab(vm = vm)
            // Legal pages opened from this tab reset legalReturnToSettings to false before
            // choosing the overlay.
            4 -> ProfileTab(
                onOpenAuto = { overlay.value = Overlay.Auto },
                onOpenPrivacy = {
                    legalReturnToSettings.value = false
                    overlay.value = Overlay.Privacy
                },
                onOpenTerms = {
                    legalReturnToSettings.value = false
                    overlay.value = Overlay.Terms
                },
                onOpenAbout = { showAbout.value = true }
            )

            else -> {
                // These are the same callbacks as page 2, bound to locals before they are passed
                // to HomeScreen.
                val onOpenAssets = { overlay.value = Overlay.Assets }
                val onOpenCalendar = { overlay.value = Overlay.CheckInCalendar }
                val onOpenAddTx = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    showAddTx.value = true
                }
                val onRefreshAll = {
                    Toast.makeText(ctx, "正在刷新所有基金估值数据…", Toast.LENGTH_SHORT).show()
                    vm.refreshAllData(force = true)
                }
                HomeScreen(
                    vm = vm,
                    onOpenAssets = onOpenAssets,
                    onOpenCalendar = onOpenCalendar,
                    onOpenAddTransaction = onOpenAddTx,
                    onLongRefresh = onRefreshAll,
                    onOpenSettings = { overlay.value = Overlay.Settings },
                    showAbout = { showAbout.value = true }
                )
            }
        }
    }
}
