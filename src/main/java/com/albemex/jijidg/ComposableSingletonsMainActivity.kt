package com.albemex.jijidg

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.albemex.jijidg.ui.main.MainApp
import com.albemex.jijidg.ui.theme.ComezhangjijidgTheme
import com.albemex.jijidg.ui.theme.kawaiiCream

internal object ComposableSingletonsMainActivity {
    val appContent: @Composable () -> Unit = @Composable {
        MainApp()
    }

    val creamSurface: @Composable () -> Unit = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = kawaiiCream,
            content = appContent
        )
    }

    /**
     * Outermost layer: applies the theme first, so the full-size cream Surface in creamSurface and
     * the MainApp inside it see theme values.
     */
    val themedContent: @Composable () -> Unit = @Composable {
        ComezhangjijidgTheme(content = creamSurface)
    }
}
