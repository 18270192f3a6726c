/*
 * Defines the app's named color palette and wraps content in a Material 3 light theme built from
 * part of it. Orange is primary, yellow is secondary, cream is the background, white is the
 * surface, and red is the error color. Brown is used for all on-colors that are set.
 */
package com.albemex.jijidg.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each value is ARGB hex with an FF alpha byte, so all of these colors are fully opaque.
 */
val kawaiiCream = Color(0xFFFFF8E7)
val kawaiiCreamDeep = Color(0xFFF6EBD3)
val kawaiiBrown = Color(0xFF5D4037)
val kawaiiOrange = Color(0xFFFFB347)
val kawaiiWhite = Color(0xFFFFFDF8)
val kawaiiYellow = Color(0xFFFFE082)
val kawaiiYellowSoft = Color(0xFFFFF3C4)
val kawaiiPurple = Color(0xFFC7A6FF)
val jdRed = Color(0xFFE3393C)

/**
 * Roles not set here, such as tertiary, keep the lightColorScheme defaults. kawaiiCreamDeep,
 * kawaiiYellowSoft and kawaiiPurple are not mapped into the scheme.
 */
@Composable
fun ComezhangjijidgTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = kawaiiOrange,
            onPrimary = kawaiiBrown,
            secondary = kawaiiYellow,
            onSecondary = kawaiiBrown,
            background = kawaiiCream,
            onBackground = kawaiiBrown,
            surface = kawaiiWhite,
            onSurface = kawaiiBrown,
            error = jdRed,
        ),
        content = content,
    )
}
