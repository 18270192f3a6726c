/*
 * Creates HomeViewModel for ViewModelProvider, handing it the repository held by the application
 * object, and rejects every other requested class.
 */
package com.albemex.jijidg.ui.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.albemex.jijidg.FinanceApplication

class HomeViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            // Throws ClassCastException if the application is not a FinanceApplication.
            val repository = (application as FinanceApplication).repository
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
