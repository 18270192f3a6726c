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

/**
 * Each lambda is built once and reused, so every recomposition gets the same instance instead of a
 * new allocation.
 */
internal object ComposableSingletonsMainAppKt {
    internal val lambda_1: @Composable RowScope.() -> Unit =
        {
            Text("同意并进入")
        }

    internal val lambda_2: @Composable RowScope.() -> Unit =
        {
            Text("拒绝")
        }

    /**
     * This one takes no RowScope receiver, unlike the button labels.
     */
    internal val lambda_3: @Composable () -> Unit =
        {
            Text("e记账使用须知", color = kawaiiBrown, fontWeight = FontWeight.Bold)
        }

    internal val lambda_4: @Composable RowScope.() -> Unit =
        {
            Text("查看隐私政策")
        }

    internal val lambda_5: @Composable RowScope.() -> Unit =
        {
            Text("查看用户协议")
        }

    /**
     * The tint comes in as a parameter, so the caller picks the color on each use while the lambda
     * itself stays constant.
     */
    internal val lambda_6: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.Home, null, tint = tint)
        }

    internal val lambda_7: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.BarChart, null, tint = tint)
        }

    internal val lambda_8: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.Savings, null, tint = tint)
        }

    internal val lambda_9: @Composable (Color) -> Unit =
        { tint: Color ->
            Icon(Icons.Outlined.Person, null, tint = tint)
        }

    internal val lambda_10: @Composable () -> Unit =
        {
            // The only icon here with a content description, so screen readers can name this
            // icon-only action.
            Icon(Icons.Filled.Add, "记账", modifier = Modifier.size(28.dp))
        }
}

internal val homeIcon = ComposableSingletonsMainAppKt.lambda_6
internal val statsIcon = ComposableSingletonsMainAppKt.lambda_7
internal val saveIcon = ComposableSingletonsMainAppKt.lambda_8
internal val mineIcon = ComposableSingletonsMainAppKt.lambda_9
internal val fabIcon = ComposableSingletonsMainAppKt.lambda_10
