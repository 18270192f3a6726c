/*
 * Renders the insights section as a composable function object: a budget card, a category
 * breakdown card and an expense trend card, separated by 10 dp spacers. The budget ratio and
 * category list come precomputed from the caller. Monthly budget, monthly expense and the trend
 * are read from the shared UI state on each call.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class HomeInsightsContent(
    private val budgetUseRatio: Float,
    private val showBudget: MutableState<Boolean>,
    private val expenseByCategory: List<Map.Entry<String, Double>>,
    private val state: State<HomeUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading state.value inside this composable makes it recompose whenever the UI state
        // changes.
        val monthlyBudget = state.value.monthlyBudget
        val expenseMonth = state.value.expenseMonth
        // Remembered per showBudget instance, so the card keeps the same callback across
        // recompositions; tapping it sets showBudget to true.
        val onOpenBudget = remember(showBudget) { OpenBudgetFromCard(showBudget) }
        HomeBudgetInsightCard(
            monthlyBudget = monthlyBudget,
            expenseMonth = expenseMonth,
            budgetUseRatio = budgetUseRatio,
            onOpenBudget = onOpenBudget,
        )
        Spacer(Modifier.height(10.dp))
        HomeCategoryBreakdownCard(expenseByCategory = expenseByCategory, expenseMonth = state.value.expenseMonth)
        Spacer(Modifier.height(10.dp))
        HomeExpenseTrendCard(monthlyExpenseTrend = state.value.monthlyExpenseTrend)
    }
}
