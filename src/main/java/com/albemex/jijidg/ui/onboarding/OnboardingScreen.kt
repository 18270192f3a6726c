/*
 * Runs a three-step onboarding flow in Compose. One remembered index picks one of three fixed
 * pages, and that page's accent color tints the backdrop gradients. An animated card shows the
 * page's icon, title and description. A row of dots mirrors the same index, and a full-width
 * button either advances the index or, on the last page, calls the caller's onFinished callback.
 * The screen holds no other state and does not navigate itself; leaving the screen is up to
 * whatever onFinished does.
 */
package com.albemex.jijidg.ui.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.albemex.jijidg.ui.kawaii.DoodleBackground
import com.albemex.jijidg.ui.kawaii.GlamourShimmerLine
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiOrange
import com.albemex.jijidg.ui.theme.kawaiiPurple
import com.albemex.jijidg.ui.theme.kawaiiWhite
import com.albemex.jijidg.ui.theme.kawaiiYellow

/** One onboarding page. */
private data class OnboardPage(val icon: ImageVector, val title: String, val desc: String, val accent: Color)

/**
 * Only the last-page button invokes onFinished. The page index is held with remember, so it starts
 * again at 0 whenever this composable re-enters composition.
 */
@Composable
fun OnboardingScreen(onFinished: () -> Unit) {
    /**
     * Built once by remember with no keys, so the same list instance survives recompositions. List
     * order sets both the page order and the dot order.
     */
    val pages = remember {
        listOf(
            OnboardPage(
                icon = Icons.Outlined.PhoneAndroid,
                title = "纯本地 · 零上传",
                desc = "流水、账本与预算只保存在本机。无需账号，数据闭环在您手中。",
                accent = kawaiiOrange
            ),
            OnboardPage(
                icon = Icons.Outlined.Analytics,
                title = "分类 · 统计 · 预算",
                desc = "多账本、自定义分类、月度预算与图表趋势，一眼看懂钱花哪了。",
                accent = kawaiiPurple.copy(alpha = 0.85f)
            ),
            OnboardPage(
                icon = Icons.Outlined.AccountBalanceWallet,
                title = "导入导出 · 可备份",
                desc = "CSV 导出 / 导入，随时备份或在表格里二次整理。",
                accent = kawaiiYellow
            )
        )
    }
    /**
     * Stays within 0..pages.lastIndex (0..2 here). It starts at 0 and is changed only by the next
     * button, which is shown only while index < lastIndex, so pages[index] cannot go out of range.
     */
    var index by remember { mutableIntStateOf(0) }
    /**
     * Reading the current page here makes the backdrop gradients switch colors at once on a page
     * change, while the card below animates separately.
     */
    val page = pages[index]

    Box(Modifier.fillMaxSize()) {
        // Box children stack in declaration order: doodles at the bottom, then the color wash and
        // the corner glow, then the content column on top.
        DoodleBackground()
        // A full-screen vertical wash, running from the page accent at 22% alpha at the top,
        // through transparent in the middle, to a faint purple at the bottom.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            page.accent.copy(alpha = 0.22f),
                            Color.Transparent,
                            kawaiiPurple.copy(alpha = 0.06f)
                        )
                    )
                )
        )
        // A 160dp circular glow anchored top-end and pushed 40dp right and 30dp up, so part of it
        // falls past the screen edge. Its radial gradient fades from the accent at 45% alpha to
        // transparent.
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset(x = 40.dp, y = (-30).dp)
                .size(160.dp)
                .background(
                    Brush.radialGradient(
                        listOf(page.accent.copy(alpha = 0.45f), Color.Transparent)
                    ),
                    shape = CircleShape
                )
        )

        Column(
            Modifier
                .fillMaxSize()
                .padding(22.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keyed on index. On a change, the new card fades in and scales up from 92% with a
            // medium-low-stiffness spring, while the old card fades out and shrinks to 96%;
            // togetherWith runs both at once. The content lambda reads its own state value i, not
            // index, so the outgoing card keeps showing its old page during the transition.
            AnimatedContent(
                targetState = index,
                transitionSpec = {
                    (fadeIn(spring(stiffness = Spring.StiffnessMediumLow)) +
                        scaleIn(
                            initialScale = 0.92f,
                            animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
                        ))
                        .togetherWith(fadeOut() + scaleOut(targetScale = 0.96f))
                },
                label = "onboard"
            ) { i ->
                val p = pages[i]
                // A near-opaque white card with a light brown border, so text stays readable over
                // the tinted backdrop.
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(28.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = kawaiiWhite.copy(alpha = 0.95f)
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 12.dp),
                    border = BorderStroke(
                        2.dp,
                        kawaiiBrown.copy(alpha = 0.18f)
                    )
                ) {
                    Column(
                        Modifier.padding(28.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Overlapping children are centred, so the 100dp accent halo sits behind
                        // the 56dp icon.
                        Box(contentAlignment = Alignment.Center) {
                            Box(
                                Modifier
                                    .size(100.dp)
                                    .background(
                                        Brush.radialGradient(
                                            listOf(
                                                p.accent.copy(alpha = 0.35f),
                                                Color.Transparent
                                            )
                                        ),
                                        shape = CircleShape
                                    )
                            )
                            // The content description is null, so accessibility services skip the
                            // icon and rely on the title text below.
                            Icon(
                                p.icon,
                                null,
                                Modifier.size(56.dp),
                                tint = kawaiiBrown
                            )
                        }
                        Spacer(Modifier.height(20.dp))
                        Text(
                            p.title,
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Black,
                            color = kawaiiBrown,
                            textAlign = TextAlign.Center,
                            letterSpacing = 0.3.sp
                        )
                        Spacer(Modifier.height(12.dp))
                        // The shimmer line separates the title from the description, with 12dp of
                        // space above it and 14dp below.
                        GlamourShimmerLine()
                        Spacer(Modifier.height(14.dp))
                        Text(
                            p.desc,
                            style = MaterialTheme.typography.bodyLarge,
                            color = kawaiiBrown.copy(alpha = 0.82f),
                            textAlign = TextAlign.Center,
                            lineHeight = 26.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(28.dp))
            // Page indicator dots; the current page's dot is larger and opaque
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The dots read index directly, not the animated state, so they jump to the new
                // page at once while the card is still transitioning. Because the Row aligns items
                // to the top, the 8dp dots line up with the top edge of the 10dp current dot
                // rather than its centre.
                pages.indices.forEach { i ->
                    Box(
                        Modifier
                            .padding(horizontal = 5.dp)
                            .size(if (i == index) 10.dp else 8.dp)
                            .background(
                                if (i == index) kawaiiBrown else kawaiiBrown.copy(alpha = 0.22f),
                                CircleShape
                            )
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
            // With three pages, lastIndex is 2: indexes 0 and 1 show the next button, and index 2
            // shows the finish button.
            if (index < pages.lastIndex) {
                // Incrementing index recomposes the whole screen and triggers the card animation.
                // The guard above stops index from passing 2.
                Button(
                    onClick = { index++ },
                    Modifier
                        .fillMaxWidth()
                        .height(54.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = kawaiiYellow,
                        contentColor = kawaiiBrown
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp)
                ) {
                    Text("下一步 ✨", fontWeight = FontWeight.ExtraBold)
                }
            } else {
                // Calls onFinished directly and leaves index at 2. Apart from a slightly higher
                // elevation (8dp against 6dp) and its label, this button is styled the same as the
                // next button.
                Button(
                    onClick = onFinished,
                    Modifier
                        .fillMaxWidth()
                        .height(54.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = kawaiiYellow,
                        contentColor = kawaiiBrown
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 8.dp)
                ) {
                    Text("进入极客账本 ✨", fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}
