/*
 * Compose building blocks that give screens a shared look: a layered, gently pulsing backdrop, a
 * top bar with a back button, section titles, a translucent bordered card, a circular icon badge
 * and an animated divider. None of them hold state of their own. The backdrop and the divider each
 * run an infinite transition for as long as they stay in composition. Colors come from the theme's
 * kawaii palette, mostly at lowered alpha so the layers blend. The backdrop stacks its layers in
 * one Box with the caller's content on top; the other pieces are independent and can be combined
 * in any order.
 */
package com.albemex.jijidg.ui.kawaii

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiCreamDeep
import com.albemex.jijidg.ui.theme.kawaiiOrange
import com.albemex.jijidg.ui.theme.kawaiiPurple
import com.albemex.jijidg.ui.theme.kawaiiWhite
import com.albemex.jijidg.ui.theme.kawaiiYellow

// -----------------------------------------------------------------------------
//  外壳统一质感：顶栏 / 区块标题 / 壁纸层微光 / 卡片描边
// -----------------------------------------------------------------------------

/**
 * 带缓慢呼吸感的壁纸渐变（在涂鸦上再叠一层极淡的暖光晕）。
 */
@Composable
fun GlamourBackdrop(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The scale moves linearly from 0.92 to 1.06 over 2800 ms, then reverses. One full swell and
    // shrink therefore takes 5600 ms.
    val transition = rememberInfiniteTransition(label = "glow")
    val glowScale by transition.animateFloat(
        initialValue = 0.92f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(tween(2800, easing = LinearEasing), RepeatMode.Reverse),
        label = "pulse",
    )
    // Box children paint in declaration order: doodles first, then the tint wash and the two
    // glows, and the caller's content last. That keeps content visible on top and first in line
    // for touches.
    Box(modifier = modifier.fillMaxSize()) {
        DoodleBackground()
        // A full-screen vertical wash with three evenly spaced stops. It runs from 28% yellow at
        // the top through transparent to 8% purple at the bottom.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            kawaiiYellow.copy(alpha = 0.28f),
                            Color.Transparent,
                            kawaiiPurple.copy(alpha = 0.08f),
                        ),
                    ),
                ),
        )
        // The 140 dp glow is pushed 40 dp right and 20 dp up, so part of it spills past the
        // top-end corner. Scale is a drawing-layer transform placed before background, so the
        // circle is drawn larger, up to about 148 dp at 1.06, without changing layout.
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset(x = 40.dp, y = (-20).dp)
                .size(140.dp)
                .scale(glowScale)
                .background(
                    Brush.radialGradient(
                        listOf(
                            kawaiiOrange.copy(alpha = 0.35f),
                            Color.Transparent,
                        ),
                    ),
                    CircleShape,
                ),
        )
        // A static purple glow shifted 30 dp left and 80 dp down, so its lower portion falls
        // beyond the bottom-start edge.
        Box(
            Modifier
                .align(Alignment.BottomStart)
                .offset(x = (-30).dp, y = 80.dp)
                .size(180.dp)
                .background(
                    Brush.radialGradient(
                        listOf(
                            kawaiiPurple.copy(alpha = 0.18f),
                            Color.Transparent,
                        ),
                    ),
                    CircleShape,
                ),
        )
        // Content runs in this BoxScope, so callers can use align on their children.
        content()
    }
}

/**
 * 顶部栏：奶油渐变 + 底部圆角阴影；标题下可选副标题。
 */
@Composable
fun GlamourTopBar(
    title: String,
    subtitle: String? = null,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the bottom corners are rounded. The same shape is passed to shadow and to Surface so
    // the shadow outline matches the clipped edge.
    val shape = RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp)
    // The Surface is transparent so that the gradient Box below supplies the fill. The shadow
    // modifier still draws the elevation outline.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = shape,
            ),
        shape = shape,
        color = Color.Transparent,
    ) {
        // Background comes before statusBarsPadding, so the gradient reaches under the status bar
        // while the row is pushed below it.
        Box(
            Modifier
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            kawaiiYellow.copy(alpha = 0.55f),
                            kawaiiWhite.copy(alpha = 0.95f),
                            kawaiiPurple.copy(alpha = 0.20f),
                        ),
                    ),
                )
                .statusBarsPadding()
                .padding(horizontal = 4.dp, vertical = 10.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The back button is always shown and simply calls onBack when tapped.
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.Filled.ArrowBack,
                        contentDescription = "返回",
                        tint = kawaiiBrown,
                        modifier = Modifier.size(22.dp),
                    )
                }
                // weight(1f) gives the text column all the width left after the icon button. The 8
                // dp end padding keeps the text off the edge.
                Column(Modifier.weight(1f).padding(end = 8.dp)) {
                    Text(
                        title,
                        style = MaterialTheme.typography.titleLarge,
                        color = kawaiiBrown,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.5.sp,
                    )
                    // A null subtitle drops the second line entirely. An empty string still adds
                    // an empty Text.
                    if (subtitle != null) {
                        Text(
                            subtitle,
                            style = MaterialTheme.typography.labelMedium,
                            color = kawaiiBrown.copy(alpha = 0.55f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * 区块标题：橙黄渐变短条 + 小标题。
 */
@Composable
fun GlamourSectionTitle(
    text: String,
    emoji: String? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(top = 10.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 4 by 18 dp accent bar, orange at the top fading to yellow, with 2 dp rounded corners.
        Box(
            Modifier
                .size(width = 4.dp, height = 18.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(kawaiiOrange, kawaiiYellow),
                    ),
                    RoundedCornerShape(2.dp),
                ),
        )
        Spacer(Modifier.size(8.dp))
        // A null emoji leaves a leading space, which trim removes. For example, null with "Stats"
        // gives "Stats", and "*" with "Stats" gives "* Stats". Trim also strips any surrounding
        // whitespace from text itself.
        val line = "${emoji ?: ""} $text".trim()
        Text(
            line,
            style = MaterialTheme.typography.titleMedium,
            color = kawaiiBrown,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * 带细描边的半透明奶油色卡片，用于大面板包裹。
 */
@Composable
fun GlamourElevatedCard(
    modifier: Modifier = Modifier,
    corner: Dp = 20.dp,
    content: @Composable () -> Unit,
) {
    // The cream fill at 88% alpha lets the backdrop show faintly through, and the 1 dp border is
    // brown at 12% alpha. Corner radius defaults to 20 dp.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(corner),
        color = kawaiiCreamDeep.copy(alpha = 0.88f),
        border = BorderStroke(
            1.dp,
            kawaiiBrown.copy(alpha = 0.12f),
        ),
    ) {
        // Content gets no inner padding here; callers add their own.
        content()
    }
}

/**
 * 小图标块：圆形 + 渐变色块。
 */
@Composable
fun GlamourIconBadge(
    icon: ImageVector,
    tint: Color = kawaiiBrown,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
) {
    // The circle is size plus 12 dp, so the 44 dp default gives 56 dp. The gradient ends at a
    // fixed (120, 120) px, so on a badge larger than that the orange end color fills the far
    // corner. Padding comes after background, so the 2 dp inset shrinks only the icon area.
    Box(
        modifier = modifier
            .size(size + 12.dp)
            .shadow(
                elevation = 6.dp,
                shape = CircleShape,
            )
            .background(
                Brush.linearGradient(
                    listOf(
                        kawaiiYellow.copy(alpha = 0.9f),
                        kawaiiOrange.copy(alpha = 0.5f),
                    ),
                    start = Offset(0f, 0f),
                    end = Offset(120f, 120f),
                ),
                CircleShape,
            )
            .padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is 55% of size, so 44 dp gives about 24.2 dp. It is treated as decorative, with
        // no content description.
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(size * 0.55f),
            tint = tint,
        )
    }
}

/**
 * 呼吸式闪光分隔线，渐变位置来回移动。
 */
@Composable
fun GlamourShimmerLine(
    modifier: Modifier = Modifier,
) {
    val transition = rememberInfiniteTransition(label = "shimmerLine")
    // t runs linearly from 0 to 1 over 2200 ms, then reverses, driving the horizontal position of
    // the highlight.
    val t by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2200, easing = LinearEasing), RepeatMode.Reverse),
        label = "shift",
    )
    // The gradient spans 420 px starting at t times 80, so its start slides between 0 and 80 px.
    // Past both ends the clamped transparent stops leave the line invisible, so only the moving
    // glow shows on the 3 dp strip.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(3.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color.Transparent,
                        kawaiiYellow.copy(alpha = 0.75f),
                        kawaiiOrange.copy(alpha = 0.45f),
                        Color.Transparent,
                    ),
                    startX = t * 80f,
                    endX = t * 80f + 420f,
                ),
                RoundedCornerShape(2.dp),
            ),
    )
}
