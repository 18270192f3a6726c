/*
 * Stores the app's settings in one Preferences DataStore and exposes each setting as a Flow with a
 * fallback default, next to one suspend setter per key. Every Flow maps the whole preferences
 * snapshot, so it may re-emit when any key in the file changes, not only its own. Each setter runs
 * its own edit transaction, so settings written together are saved one after another.
 */
package com.albemex.jijidg.data.prefs

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.albemex.jijidg.data.DEFAULT_LEDGER_ID
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's one Preferences DataStore file. */
val Context.dataStore by preferencesDataStore(name = "settings")

class AppPreferences(private val context: Context) {
    // The string names are the on-disk keys; renaming one would leave values saved under the old
    // name unread.
    private object K {
        val SELECTED_LEDGER = stringPreferencesKey("selected_ledger_id")
        val VIEWING_YM = stringPreferencesKey("viewing_ym")
        val ONBOARDING = booleanPreferencesKey("onboarding_done")
        val AUTO_BOOK = booleanPreferencesKey("auto_bookkeeping")
        val CHECKIN = intPreferencesKey("checkin_streak")
        val LAST_CHECKIN_DATE = stringPreferencesKey("last_checkin_date")
        val SAVINGS_GOAL = intPreferencesKey("savings_goal")
        val LEGAL_ACCEPTED = booleanPreferencesKey("legal_accepted")
    }

    val selectedLedgerId: Flow<String> = context.dataStore.data.map { it[K.SELECTED_LEDGER] ?: DEFAULT_LEDGER_ID }
    // Stored as "year-MM"; falls back to the current month when missing or malformed.
    val viewingYearMonth: Flow<Pair<Int, Int>> = context.dataStore.data.map {
        val raw = it[K.VIEWING_YM]
        // Calendar.MONTH counts from zero, hence the +1 in the fallback, so stored and fallback
        // months are both 1-based, e.g. "2024-03" reads back as 2024 to 3.
        raw?.split("-")?.takeIf { p -> p.size == 2 }?.let { p -> p[0].toInt() to p[1].toInt() }
            ?: Calendar.getInstance().let { c -> c.get(Calendar.YEAR) to c.get(Calendar.MONTH) + 1 }
    }
    val onboardingCompleted: Flow<Boolean> = context.dataStore.data.map { it[K.ONBOARDING] ?: false }
    val autoBookkeeping: Flow<Boolean> = context.dataStore.data.map { it[K.AUTO_BOOK] ?: false }
    val checkInStreak: Flow<Int> = context.dataStore.data.map { it[K.CHECKIN] ?: 0 }
    val lastCheckInDate: Flow<String> = context.dataStore.data.map { it[K.LAST_CHECKIN_DATE] ?: "" }
    // The goal is kept as an Int and widened on read; with nothing saved it reads 5000.0.
    val savingsGoal: Flow<Double> = context.dataStore.data.map { (it[K.SAVINGS_GOAL] ?: 5000).toDouble() }
    val legalAccepted: Flow<Boolean> = context.dataStore.data.map { it[K.LEGAL_ACCEPTED] ?: false }

    suspend fun setSelectedLedgerId(id: String) {
        context.dataStore.edit { it[K.SELECTED_LEDGER] = id }
    }
    suspend fun setViewingYearMonth(year: Int, month: Int) {
        context.dataStore.edit {
            // Months are padded to two digits, e.g. (2024, 3) is saved as "2024-03"; the month is
            // not range-checked.
            it[K.VIEWING_YM] = "$year-${month.toString().padStart(2, '0')}"
        }
    }
    suspend fun setOnboardingCompleted(done: Boolean) {
        context.dataStore.edit { it[K.ONBOARDING] = done }
    }
    suspend fun setAutoBookkeeping(value: Boolean) {
        context.dataStore.edit { it[K.AUTO_BOOK] = value }
    }
    suspend fun setCheckInStreak(v: Int) {
        context.dataStore.edit { it[K.CHECKIN] = v }
    }
    suspend fun setLastCheckInDate(v: String) {
        context.dataStore.edit { it[K.LAST_CHECKIN_DATE] = v }
    }
    suspend fun setSavingsGoal(v: Double) {
        // Truncates toward zero, then raises to at least 1: 1234.9 saves 1234, while 0.5 and -10
        // both save 1.
        context.dataStore.edit { it[K.SAVINGS_GOAL] = v.toInt().coerceAtLeast(1) }
    }
    suspend fun setLegalAccepted(v: Boolean) {
        context.dataStore.edit { it[K.LEGAL_ACCEPTED] = v }
    }
}
