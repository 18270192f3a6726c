package com.albemex.jijidg

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.albemex.jijidg.ui.main.MainApp
import com.albemex.jijidg.ui.theme.ComezhangjijidgTheme
import com.albemex.jijidg.ui.theme.kawaiiCream

internal object ComposableSingletonsMainActivity {
    val `lambda-1`: @Composable () -> Unit = @Composable {
        MainApp()
    }

    val `lambda-2`: @Composable () -> Unit = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = kawaiiCream,
            content = `lambda-1`
        )
    }

    /**
     * Outermost layer: applies the theme first, so the full-size cream Surface in lambda-2 and the
     * MainApp inside it see theme values.
     */
    val `lambda-3`: @Composable () -> Unit = @Composable {
        ComezhangjijidgTheme(content = `lambda-2`)
    }
}
