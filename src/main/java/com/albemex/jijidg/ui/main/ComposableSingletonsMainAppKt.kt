/*
 * Holds fixed composable lambdas for main-screen text and icons: labels and a title for a
 * usage-notice dialog, four outlined icons that take their tint from the caller, and an add icon.
 * Each lambda is built once when the object loads, so every recomposition reuses the same
 * instance.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Savings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.albemex.jijidg.ui.theme.kawaiiBrown

internal object ComposableSingletonsMainAppKt {
    /**
     * The RowScope receiver lets this label fill a Material 3 button's content slot, which lays
     * out its content in a row.
     */
    internal val agreeAndEnterLabel: @Composable RowScope.() -> Unit =
        {
            Text("同意并进入")
        }

    internal val declineLabel: @Composable RowScope.() -> Unit =
        {
            Text("拒绝")
        }

    /**
     * This one has no receiver, so it fits a plain composable slot. It is drawn bold in the
     * theme's brown.
     */
    internal val noticeTitle: @Composable () -> Unit =
        {
            Text("e记账使用须知", color = kawaiiBrown, fontWeight = FontWeight.Bold)
        }

    internal val viewPrivacyLabel: @Composable RowScope.() -> Unit =
        {
            Text("查看隐私政策")
        }

    internal val viewTermsLabel: @Composable RowScope.() -> Unit =
        {
            Text("查看用户协议")
        }

    /**
     * The icon has no content description. Its tint is chosen by the caller on each call.
     */
    internal val homeIcon: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.Home, null, tint = tint)
        }

    internal val statsIcon: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.BarChart, null, tint = tint)
        }

    internal val saveIcon: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.Savings, null, tint = tint)
        }

    internal val mineIcon: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.Person, null, tint = tint)
        }

    /**
     * Unlike the tinted icons, this one has a content description, meaning "keep accounts", and a
     * fixed 28 dp size.
     */
    internal val fabIcon: @Composable () -> Unit =
        {
            Icon(Icons.Filled.Add, "记账", modifier = Modifier.size(28.dp))
        }
}
