/*
 * Paints a full-size cream background with translucent, rounded, diagonal yellow stripes. The
 * stripes slide sideways by a fraction of the caller's scroll offset. Because the offset wraps
 * within one stripe period, the pattern looks endless at any scroll position.
 */
package com.albemex.jijidg.ui.kawaii

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.albemex.jijidg.ui.theme.kawaiiCream
import com.albemex.jijidg.ui.theme.kawaiiYellowSoft

@Composable
fun DoodleBackground(modifier: Modifier = Modifier, scrollOffsetPx: Float = 0f, parallaxFactor: Float = 0.12f) {
    // For example, a 1000px scroll with the default factor 0.12 gives a 120px stripe shift.
    val parallaxPx = scrollOffsetPx * parallaxFactor
    Canvas(modifier = modifier.fillMaxSize()) {
        drawRect(kawaiiCream)
        val stripeSpacing = 42.dp.toPx()
        val stripeWidth = stripeSpacing * 0.35f
        // Stripes are shifted by the parallax offset, wrapped to one spacing period
        val startX = -stripeSpacing + (parallaxPx % stripeSpacing)
        // Both extents are padded by two spacings. This lets the stripe run start left of the edge
        // and, once rotated, reach past the top and bottom.
        val totalExtent = size.width + stripeSpacing * 2
        val verticalExtent = size.height + stripeSpacing * 2

        val centerX = size.width / 2f
        val centerY = size.height / 2f

        // The size is captured before the canvas is transformed and written back at the end. This
        // keeps the draw context's size unchanged for later drawing.
        val savedSize =
            drawContext.size

        // Draw diagonal stripes rotated around the canvas center
        drawContext.canvas.save()
        // The stripes rotate 28° counter-clockwise about the canvas center. The save above and the
        // restore below keep this rotation from leaking into anything drawn afterward.
        drawContext.transform.rotate(-28f, Offset(centerX, centerY))

        var x = startX
        // Each pass draws one stripe twice verticalExtent tall, spanning from −verticalExtent
        // downward. The loop then advances x by one spacing until it passes totalExtent.
        while (x < totalExtent) {
            drawRoundRect(
                color = kawaiiYellowSoft.copy(alpha = 0.22f),
                topLeft = Offset(x, -verticalExtent),
                size = Size(stripeWidth, verticalExtent * 2),
                cornerRadius = CornerRadius(4f, 4f),
            )
            x += stripeSpacing
        }
        drawContext.canvas.restore()
        drawContext.size = savedSize
    }
}
