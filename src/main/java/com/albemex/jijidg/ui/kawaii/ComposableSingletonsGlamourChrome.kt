/*
 * Holds one shared composable lambda that draws a back arrow as a 40dp circular button with a
 * translucent white fill and a brown tint. Because it lives in an object, the same lambda instance
 * is reused wherever it is referenced.
 */
@file:Suppress("ktlint:standard:function-naming")

package com.albemex.jijidg.ui.kawaii

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiWhite

internal object ComposableSingletonsGlamourChromeKt {
    /**
     * The modifiers apply in order: clip and background cover the full 40dp circle, and padding
     * comes last. So the arrow glyph is inset 8dp on each side and drawn in a 24dp area (40 −
     * 2×8).
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ArrowBack,
            contentDescription = "返回",
            modifier =
                Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(kawaiiWhite.copy(alpha = 0.75f))
                    .padding(8.dp),
            tint = kawaiiBrown,
        )
    }
}
