package com.albemex.jijidg

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.albemex.jijidg.data.prefs.dataStore
import com.albemex.jijidg.ui.home.HomeViewModel
import com.albemex.jijidg.ui.home.HomeViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** MainActivity as the app starts it, with helpers to wait for and tap what it shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestSupport {
    @get:Rule val rule = createEmptyComposeRule()
    val app: FinanceApplication = ApplicationProvider.getApplicationContext()
    val prefs get() = app.repository.preferences
    lateinit var scenario: ActivityScenario<MainActivity>

    // The DataStore is one per process, so each test starts it empty; the database is new per test.
    // FileProvider keeps the first test's cache dir as its root, and each test has its own.
    @Before fun freshStart() = runBlocking {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        app.dataStore.edit { it.clear() }
        withTimeout(10_000) { app.repository.categories.first { it.size == 12 } }
        Unit
    }

    @After fun close() {
        if (::scenario.isInitialized) scenario.close()
    }

    /** Launches MainActivity; pastGate stores the legal and onboarding choices first. */
    fun start(pastGate: Boolean = true) {
        if (pastGate) runBlocking {
            prefs.setLegalAccepted(true)
            prefs.setOnboardingCompleted(true)
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        if (pastGate) waitText("首页")
    }

    fun restart() {
        scenario.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    val activity: MainActivity get() {
        var a: MainActivity? = null
        scenario.onActivity { a = it }
        return a!!
    }

    val vm: HomeViewModel get() = ViewModelProvider(activity, HomeViewModelFactory(app))[HomeViewModel::class.java]

    // Room and DataStore hand results to the main looper, which waitUntil alone does not always run.
    fun waitUntil(condition: () -> Boolean) = rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

    fun waitText(text: String, substring: Boolean = false) =
        waitUntil { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun waitGone(text: String, substring: Boolean = false) =
        waitUntil { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }

    fun node(text: String): SemanticsNodeInteraction {
        waitText(text)
        return rule.onAllNodesWithText(text)[0].scrolledTo()
    }

    // Nodes outside a scrolling parent have nothing to scroll.
    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    fun click(text: String) {
        node(text).performClick()
        rule.waitForIdle()
    }

    fun clickIcon(description: String) {
        waitUntil { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription(description)[0].scrolledTo().performClick()
        rule.waitForIdle()
    }

    fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}
