/*
 * Covers the first-run flow and app-level navigation: the consent gate, the onboarding pages, the
 * bottom bar tabs, a persisted switch, back behaviour around the legal pages, and resource ids.
 * start(pastGate = false) begins before consent. restart() relaunches the activity to show which
 * steps are remembered between launches.
 */
package com.albemex.jijidg

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestSupport() {
    @Test fun firstRunGateAndOnboardingAreShownOnce() {
        start(pastGate = false)
        waitText("隐私政策与用户协议")
        click("同意并继续")
        waitText("下一步 ✨")
        // After consent and a relaunch, the onboarding page is shown again but the gate is not, so
        // each step is remembered separately.
        restart()
        waitText("下一步 ✨")
        assertFalse(shown("隐私政策与用户协议"))
        click("下一步 ✨")
        click("下一步 ✨")
        // Three onboarding pages end on the home screen, and the next relaunch skips onboarding
        // entirely.
        click("进入极客账本 ✨")
        waitText("本月洞察", substring = true)
        restart()
        waitText("本月洞察", substring = true)
        assertFalse(shown("下一步 ✨"))
    }

    @Test fun declineFinishesTheActivity() {
        start(pastGate = false)
        click("不同意")
        waitUntil { activity.isFinishing }
        // Declining must finish the activity without storing consent.
        assertFalse(runBlocking { prefs.legalAccepted.first() })
    }

    @Test fun gateLegalPagesReturnToTheDialog() {
        start(pastGate = false)
        click("查看隐私政策")
        waitText("本地存储说明")
        // Back from a legal page opened on the gate returns to the gate dialog rather than moving
        // past it.
        clickIcon("返回")
        click("查看用户协议")
        waitText("使用条款")
        clickIcon("返回")
        waitText("同意并继续")
    }

    @Test fun bottomBarSwitchesTabsAndTheCentreButtonOpensTheAddDialog() {
        start()
        click("统计")
        waitText("统计", substring = true)
        waitText("结余 ¥0.00")
        click("存钱")
        waitText("存钱目标", substring = true)
        click("我的")
        waitText("无需账号登录")
        click("首页")
        waitText("本月洞察", substring = true)
        clickIcon("记账")
        waitText("金额")
    }

    @Test fun autoBookkeepingSwitchPersists() {
        start()
        click("我的")
        click("自动记账")
        // The auto-bookkeeping page has a single toggleable node. It starts off and must read on
        // again after a relaunch.
        rule.onNode(isToggleable()).assertIsOff().performClick()
        waitText("已开启")
        assertTrue(runBlocking { prefs.autoBookkeeping.first() })
        restart()
        click("我的")
        click("自动记账")
        waitText("已开启")
        rule.onNode(isToggleable()).assertIsOn()
    }

    @Test fun legalPagesReturnWhereTheyWereOpenedAndBackClosesOverlays() {
        start()
        click("我的")
        click("隐私政策")
        waitText("本地存储说明")
        clickIcon("返回")
        waitText("无需账号登录")
        click("首页")
        clickIcon("更多")
        click("设置")
        click("用户协议")
        waitText("使用条款")
        clickIcon("返回")
        waitText("账本管理", substring = true)
        // Settings is an overlay over the home tab, so a system back returns to the home insights.
        activity.onBackPressedDispatcher.onBackPressed()
        waitText("本月洞察", substring = true)
    }

    @Test fun resourcesKeepTheIdsOfRJava() {
        assertEquals("e记账", app.getString(R.string.app_name))
        assertEquals(R.style.Theme_Comezhangjijidg, app.applicationInfo.theme)
        assertEquals(R.mipmap.ic_launcher, app.applicationInfo.icon)
        // Two next() calls move the XML parser onto the element whose name must be paths.
        assertEquals("paths", app.resources.getXml(R.xml.file_paths).let { it.next(); it.next(); it.name })
    }

    @Test fun aboutShowsThePackageVersion() {
        start()
        click("我的")
        click("关于 e记账")
        // The version is matched by substring because it sits inside a longer line of text.
        waitText("版本 1.0", substring = true)
        click("好的")
        waitGone("版本 1.0", substring = true)
    }
}
