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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.albemex.jijidg.ui.theme.kawaiiBrown

/**
 * Each lambda is built once and reused, so every recomposition gets the same instance instead of a
 * new allocation.
 */
internal object `ComposableSingletons$MainAppKt` {
    /**
     * The Int key identifies this lambda's group and must stay distinct from the others. false
     * marks it untracked, which holds because none of these bodies captures changing state.
     */
    internal var lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1411586045, false, @Composable { _: RowScope ->
            Text("同意并进入")
        }) as Function3<RowScope, Composer, Int, Unit>

    internal var lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1440086335, false, @Composable { _: RowScope ->
            Text("拒绝")
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This one takes no RowScope receiver, unlike the button labels.
     */
    internal var lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1977706351, false, @Composable {
            Text("e记账使用须知", color = kawaiiBrown, fontWeight = FontWeight.Bold)
        }) as Function2<Composer, Int, Unit>

    internal var lambda_4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1797377321, false, @Composable { _: RowScope ->
            Text("查看隐私政策")
        }) as Function3<RowScope, Composer, Int, Unit>

    internal var lambda_5: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(643351168, false, @Composable { _: RowScope ->
            Text("查看用户协议")
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The tint comes in as a parameter, so the caller picks the color on each use while the lambda
     * itself stays constant.
     */
    internal var lambda_6: Function3<Color, Composer, Int, Unit> =
        composableLambdaInstance(29376498, false, @Composable { tint: Color ->
            Icon(Icons.Outlined.Home, null, tint = tint)
        }) as Function3<Color, Composer, Int, Unit>

    internal var lambda_7: Function3<Color, Composer, Int, Unit> =
        composableLambdaInstance(887288041, false, @Composable { tint: Color ->
            Icon(Icons.Outlined.BarChart, null, tint = tint)
        }) as Function3<Color, Composer, Int, Unit>

    internal var lambda_8: Function3<Color, Composer, Int, Unit> =
        composableLambdaInstance(1405812777, false, @Composable { tint: Color ->
            Icon(Icons.Outlined.Savings, null, tint = tint)
        }) as Function3<Color, Composer, Int, Unit>

    internal var lambda_9: Function3<Color, Composer, Int, Unit> =
        composableLambdaInstance(1225084768, false, @Composable { tint: Color ->
            Icon(Icons.Outlined.Person, null, tint = tint)
        }) as Function3<Color, Composer, Int, Unit>

    internal var lambda_10: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-744545033, false, @Composable {
            // The only icon here with a content description, so screen readers can name this
            // icon-only action.
            Icon(Icons.Filled.Add, "记账", modifier = Modifier.size(28.dp))
        }) as Function2<Composer, Int, Unit>
}
