/*
 * Shows the app's root screen and decides which of three stages to render: the legal-consent gate,
 * then onboarding, then the tabbed main screen. The first two stages read flags from the
 * repository's preferences and end the composition early with return, so later state is only
 * created once both flags are true. On the main stage, the value in overlay picks a full-screen
 * page (settings, legal texts, auto bookkeeping, assets, check-in calendar) that replaces the
 * tabs. The add-transaction and about dialogs are drawn on top of whatever is showing. A custom
 * bottom bar switches tabs, and its raised centre button opens the add dialog.
 */
package com.albemex.jijidg.ui.main

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.albemex.jijidg.FinanceApplication
import com.albemex.jijidg.ui.home.HomeViewModel
import com.albemex.jijidg.ui.main.ComposableSingletonsMainAppKt.fabIcon
import com.albemex.jijidg.ui.main.ComposableSingletonsMainAppKt.homeIcon
import com.albemex.jijidg.ui.main.ComposableSingletonsMainAppKt.mineIcon
import com.albemex.jijidg.ui.main.ComposableSingletonsMainAppKt.saveIcon
import com.albemex.jijidg.ui.main.ComposableSingletonsMainAppKt.statsIcon
import com.albemex.jijidg.ui.home.HomeViewModelFactory
import com.albemex.jijidg.ui.kawaii.squishyClickable
import com.albemex.jijidg.ui.onboarding.OnboardingScreen
import com.albemex.jijidg.ui.settings.SettingsScreen
import com.albemex.jijidg.ui.settings.PrivacyPolicyScreen
import com.albemex.jijidg.ui.settings.UserAgreementScreen
import com.albemex.jijidg.ui.tabs.AssetAccountsScreen
import com.albemex.jijidg.ui.tabs.AutoBookkeepingScreen
import com.albemex.jijidg.ui.tabs.CheckInCalendarScreen
import com.albemex.jijidg.ui.dialog.AboutAppDialog
import com.albemex.jijidg.ui.dialog.AddTransactionDialog
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiOrange
import com.albemex.jijidg.ui.theme.kawaiiWhite

@Composable
fun MainApp() {
    val context = LocalContext.current
    // The cast assumes the application class is FinanceApplication; the view model factory and the
    // preferences both come from it.
    val application = context.applicationContext as FinanceApplication
    val factory = HomeViewModelFactory(application)
    val viewModel: HomeViewModel = viewModel(factory = factory)
    val preferences = application.repository.preferences
    // Both flags start as false until their flows emit, so the consent gate is what renders on the
    // first frame.
    val onboardingCompleted by preferences.onboardingCompleted.collectAsStateWithLifecycle(initialValue = false)
    val legalAccepted by preferences.legalAccepted.collectAsStateWithLifecycle(initialValue = false)
    // Null when the context is not an Activity, in which case the decline button does nothing.
    val activity = LocalContext.current as? Activity

    // Remembered before the gate so the choice survives switching between a policy page and the
    // consent dialog.
    val legalPreview = remember { mutableStateOf(LegalPreview.None) }

    // The user must accept before anything else renders; acceptLegal is expected to flip
    // legalAccepted, which recomposes past this block.
    if (!legalAccepted) {
        // When a preview is chosen, the full policy page replaces the dialog; its back action
        // resets to None, so the dialog shows again.
        when (legalPreview.value) {
            LegalPreview.Privacy -> {
                PrivacyPolicyScreen(onBack = { legalPreview.value = LegalPreview.None })
                return
            }
            LegalPreview.Terms -> {
                UserAgreementScreen(onBack = { legalPreview.value = LegalPreview.None })
                return
            }
            LegalPreview.None -> Unit
        }
        // onDismissRequest is empty, so tapping outside or pressing back does not close the
        // dialog; only the two buttons leave it.
        AlertDialog(
            onDismissRequest = {},
            title = { Text("隐私政策与用户协议") },
            text = {
                Column {
                    Text(
                        "欢迎使用 e记账。为保障你的知情权与隐私安全，在首次使用前请阅读并确认《隐私政策》与《用户协议》。",
                        color = kawaiiBrown.copy(alpha = 0.9f),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "你可以在下方先查看详细条款，确认后再点击同意进入应用。",
                        color = kawaiiBrown.copy(alpha = 0.72f),
                    )
                    Spacer(Modifier.height(8.dp))
                    Row {
                        TextButton(onClick = { legalPreview.value = LegalPreview.Privacy }) {
                            Text("查看隐私政策", color = kawaiiBrown, fontWeight = FontWeight.Bold)
                        }
                        TextButton(onClick = { legalPreview.value = LegalPreview.Terms }) {
                            Text("查看用户协议", color = kawaiiBrown, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = { viewModel.acceptLegal() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = kawaiiOrange,
                        contentColor = kawaiiBrown,
                    ),
                ) {
                    Text("同意并继续", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                Button(
                    onClick = { activity?.finish() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = kawaiiWhite,
                        contentColor = kawaiiBrown,
                    ),
                    border = BorderStroke(1.dp, kawaiiBrown.copy(alpha = 0.25f)),
                ) {
                    Text("不同意", fontWeight = FontWeight.Bold)
                }
            },
            containerColor = kawaiiWhite,
        )
        return
    }

    // Onboarding runs only after consent, because the legal block above returns first.
    if (!onboardingCompleted) {
        OnboardingScreen(onFinished = { viewModel.finishOnboarding() })
        return
    }

    // Tab indices used here are 0, 1, 3 and 4; the bottom bar never sets 2, because its centre
    // slot is the add button.
    val selectedTab = remember { mutableIntStateOf(0) }
    val overlay = remember { mutableStateOf(Overlay.None) }
    val showAbout = remember { mutableStateOf(false) }
    val showAddTx = remember { mutableStateOf(false) }
    // True while a legal page was opened from Settings, so that page's back action returns to
    // Settings rather than to the tabs.
    val legalReturnToSettings = remember { mutableStateOf(false) }
    // The State holder is kept as well as its delegated value, so that the export action and the
    // page content can read the latest state when they run, not a snapshot from this frame.
    val uiStateHolder = viewModel.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val haptic = LocalHapticFeedback.current

    // Computed once per composition lifetime; it falls back to "1.0" both when the package is not
    // found and when versionName is null.
    val versionName = remember {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
        } catch (_: PackageManager.NameNotFoundException) {
            "1.0"
        }
    }

    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            viewModel.importFromUri(context, uri, ImportResultToast(context))
        }
    }

    // Both dialogs are composed independently of overlay, so they can appear above the tabs or
    // above any full-screen page.
    if (showAbout.value) {
        AboutAppDialog(versionName, { showAbout.value = false })
    }
    if (showAddTx.value) {
        val cats = uiState.categories
        // Names are de-duplicated per type; for example, categories Food(expense), Food(expense),
        // Salary(income) give expense ["Food"] and income ["Salary"], and an empty side falls back
        // to one default name.
        val expense = cats.filter { it.isExpense }.map { it.name }.distinct().ifEmpty { listOf("其他支出") }
        val income = cats.filter { !it.isExpense }.map { it.name }.distinct().ifEmpty { listOf("其他收入") }
        // Arguments are positional: the expense names, the income names, the dismiss action, then
        // the confirm action, which saves the entry and closes the dialog.
        AddTransactionDialog(
            expense,
            income,
            { showAddTx.value = false },
            { amount, isExpense, category, note ->
                viewModel.addTransaction(amount, isExpense, category, note)
                showAddTx.value = false
            },
        )
    }

    // Only active while a page is open; system back then goes straight to the tabs and does not
    // run the Settings-return logic of the legal pages.
    BackHandler(enabled = overlay.value != Overlay.None) {
        overlay.value = Overlay.None
    }

    when (overlay.value) {
        // Settings gets the export and import hooks; its legal links set the return flag before
        // switching pages.
        Overlay.Settings -> SettingsScreen(
            viewModel = viewModel,
            onBack = { overlay.value = Overlay.None },
            onExport = ShareCsvAction(context, uiStateHolder),
            onImport = { importLauncher.launch("text/*") },
            onPrivacy = { legalReturnToSettings.value = true; overlay.value = Overlay.Privacy },
            onTerms = { legalReturnToSettings.value = true; overlay.value = Overlay.Terms },
        )
        // Returns to Settings if it was the opener, and then clears the flag so a later open from
        // elsewhere goes back to the tabs.
        Overlay.Privacy -> PrivacyPolicyScreen(onBack = {
            overlay.value = if (legalReturnToSettings.value) Overlay.Settings else Overlay.None
            legalReturnToSettings.value = false
        })
        Overlay.Terms -> UserAgreementScreen(onBack = {
            overlay.value = if (legalReturnToSettings.value) Overlay.Settings else Overlay.None
            legalReturnToSettings.value = false
        })
        Overlay.Auto -> AutoBookkeepingScreen(uiState.autoBookkeepingEnabled, { viewModel.toggleAutoBookkeeping() }, { overlay.value = Overlay.None })
        Overlay.Assets -> AssetAccountsScreen(viewModel, { overlay.value = Overlay.None })
        Overlay.CheckInCalendar -> CheckInCalendarScreen(viewModel, { overlay.value = Overlay.None }, { viewModel.checkInChallenge() })
        Overlay.None -> {
            // Zero insets stop the Scaffold from padding for system bars itself; the bottom bar
            // adds its own navigation-bar padding, and inner still reserves the bar's height.
            val noBarInsets = WindowInsets(0, 0, 0, 0)
            Scaffold(
                bottomBar = {
                    KawaiiBottomBar(
                        selected = selectedTab.intValue,
                        onTab = { selectedTab.intValue = it },
                        onCenterAdd = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            showAddTx.value = true
                        },
                    )
                },
                containerColor = kawaiiWhite,
                contentWindowInsets = noBarInsets,
            ) { inner ->
                Box(Modifier.fillMaxSize().padding(inner), contentAlignment = Alignment.TopStart) {
                    // Cross-fades whenever the tab index changes; the page content receives the
                    // shared state holders, so a page can open overlays, dialogs or the about box
                    // directly.
                    Crossfade(targetState = selectedTab.intValue, label = "main_tab") { tab ->
                        MainAppPageContent(
                            vm = viewModel,
                            overlay = overlay,
                            showAbout = showAbout,
                            legalReturnToSettings = legalReturnToSettings,
                            haptic = haptic,
                            showAddTx = showAddTx,
                            ctx = context,
                            uiState = uiStateHolder,
                        )(tab)
                    }
                }
            }
        }
    }
}

@Composable
/** 底栏：左两项首页 / 统计；右两项存钱 / 我的；中间独立悬浮加号。 */
private fun KawaiiBottomBar(
    selected: Int,
    onTab: (Int) -> Unit,
    onCenterAdd: () -> Unit,
) {
    // The navigation-bar padding sits on the Surface, so the bar's background extends under the
    // system navigation area.
    Surface(
        modifier = Modifier.navigationBarsPadding(),
        color = kawaiiWhite,
        tonalElevation = 6.dp,
        shadowElevation = 10.dp,
        border = BorderStroke(2.dp, kawaiiBrown.copy(alpha = 0.35f)),
    ) {
        // The 14 dp top padding leaves room above the item row for the raised centre button.
        Box(Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 10.dp)) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both side groups take equal weight, so the two left items and the two right
                // items share the width evenly around the centre gap.
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BottomNavItem(
                        selected = selected == 0,
                        label = "首页",
                        icon = { c -> homeIcon(c) },
                        onClick = { onTab(0) },
                    )
                    BottomNavItem(
                        selected = selected == 1,
                        label = "统计",
                        icon = { c -> statsIcon(c) },
                        onClick = { onTab(1) },
                    )
                }
                // The gap keeps items out from under the 56 dp centre button, with 10 dp spare on
                // each side.
                Spacer(Modifier.width(76.dp))
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Indices jump from 1 to 3 here; the centre slot between them is the add
                    // button, not a tab.
                    BottomNavItem(
                        selected = selected == 3,
                        label = "存钱",
                        icon = { c -> saveIcon(c) },
                        onClick = { onTab(3) },
                    )
                    BottomNavItem(
                        selected = selected == 4,
                        label = "我的",
                        icon = { c -> mineIcon(c) },
                        onClick = { onTab(4) },
                    )
                }
            }
            // The column is aligned to the top of the padded content and shifted up 10 dp, so the
            // button's top sits 4 dp below the bar's top edge (14 − 10).
            Column(
                Modifier.align(Alignment.TopCenter).offset(y = (-10).dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                FloatingActionButton(
                    onClick = onCenterAdd,
                    modifier = Modifier.size(56.dp),
                    shape = CircleShape,
                    containerColor = kawaiiOrange,
                    contentColor = kawaiiBrown,
                    elevation = FloatingActionButtonDefaults.elevation(
                        defaultElevation = 10.dp,
                        pressedElevation = 14.dp,
                    ),
                ) {
                    // The button only triggers onCenterAdd; it has no selected state and never
                    // changes the tab index.
                    fabIcon()
                }
            }
        }
    }
}

@Composable
private fun BottomNavItem(
    selected: Boolean,
    label: String,
    icon: @Composable (Color) -> Unit,
    onClick: () -> Unit,
) {
    // Selected items use full brown; unselected items use 45% alpha, and the icon and label share
    // this one colour.
    val c = if (selected) kawaiiBrown else kawaiiBrown.copy(alpha = 0.45f)
    // Springs the selected item to 1.08× with a slight bounce, and back to 1× when it loses
    // selection.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1.08f else 1f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMediumLow),
        label = "nav",
    )
    // Scaling in graphicsLayer changes only drawing, not layout, so the growing item does not push
    // its neighbours.
    Column(
        Modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .squishyClickable(onClick = onClick)
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon(c)
        Spacer(Modifier.height(2.dp))
        Text(
            label,
            color = c,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
