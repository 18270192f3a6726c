/*
 * Builds the database, preferences and a repository over both once at process start, and exposes
 * that repository to other code without letting it be reassigned.
 */
package com.albemex.jijidg

import android.app.Application
import com.albemex.jijidg.data.FinanceRepository
import com.albemex.jijidg.data.db.AppDatabase
import com.albemex.jijidg.data.prefs.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FinanceApplication : Application() {
    lateinit var repository: FinanceRepository
        private set
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        val db = AppDatabase.build(this)
        val prefs = AppPreferences(this)
        repository = FinanceRepository(db, prefs)
        // Seeding runs on an IO coroutine, so the repository can be read before seeding finishes.
        appScope.launch {
            repository.seedIfEmpty()
        }
    }
}
