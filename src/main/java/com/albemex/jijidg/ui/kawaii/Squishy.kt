/*
 * Adds a press-to-shrink click behavior. A remembered interaction source reports press state,
 * which drives a springy scale animation applied through a graphics layer. The same source is
 * handed to clickable, so the ripple indication and the squish respond to the same presses. On
 * click, an optional long-press haptic fires before the caller's callback.
 */
package com.albemex.jijidg.ui.kawaii

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role

fun Modifier.squishyClickable(enabled: Boolean = true, haptic: Boolean = true, onClick: () -> Unit): Modifier =
    composed {
        // The interaction source is remembered per element by composed. Without that, each
        // recomposition would lose the press state.
        val interactionSource = remember { MutableInteractionSource() }
        val pressed by interactionSource.collectIsPressedAsState()
        // While pressed, the target scale is 0.94, a 6% shrink. A damping ratio of 0.5 is
        // underdamped, so the scale overshoots and bounces on release.
        val scale by animateFloatAsState(
            targetValue = if (pressed) 0.94f else 1f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f),
            label = "squish",
        )
        val hapticFeedback = LocalHapticFeedback.current
        // The graphics layer comes before clickable and changes only how the element is drawn.
        // Layout size stays the same, so neighbouring elements never shift while it squishes.
        Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = enabled,
                role = Role.Button,
                onClick = {
                    if (haptic) hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                },
            )
    }
