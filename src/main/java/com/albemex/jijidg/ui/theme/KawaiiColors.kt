package com.albemex.jijidg.ui.theme

import androidx.compose.ui.graphics.Color

// The same colours under the names the shell files use (a file of their own: the JVM getters of
// KawaiiBrown and kawaiiBrown share one name).
val KawaiiBrown = kawaiiBrown
val KawaiiOrange = kawaiiOrange
val KawaiiWhite = kawaiiWhite
val KawaiiYellow = kawaiiYellow
val KawaiiPurple = kawaiiPurple
val KawaiiCreamDeep = Color(0xFFF6EBD3)
