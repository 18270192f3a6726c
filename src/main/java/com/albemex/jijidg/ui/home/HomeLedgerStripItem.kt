/*
 * Draws one ledger chip in a lazy strip, picked by index from a list of ledger and amount pairs.
 * The chip is highlighted when its ledger id equals selectedId. When tapped, it sends that id to
 * onSelect. The ledger and its paired amount are passed on to HomeLedgerStripContent for the
 * chip's inner layout.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.albemex.jijidg.data.Ledger
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiOrange
import com.albemex.jijidg.ui.theme.kawaiiWhite

internal class HomeLedgerStripItem(
    private val items: List<Pair<Ledger, Double>>,
    private val selectedId: String?,
    private val onSelect: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid position in items, or the lookup throws.
        val (ledger, ledgerMonthOut) = items[index]
        // A null selectedId equals no ledger id, so no chip is highlighted.
        val selected = ledger.id == selectedId
        // Keyed on onSelect and ledger, so the click lambda is rebuilt only when either changes,
        // which keeps the Surface's onClick stable between recompositions.
        val onClick = remember(onSelect, ledger) { { onSelect(ledger.id) } }
        // The selected ledger gets a thicker orange border and a higher elevation.
        Surface(
            onClick = onClick,
            modifier = Modifier.heightIn(min = 76.dp),
            shape = RoundedCornerShape(18.dp),
            color = kawaiiWhite.copy(alpha = 0.94f),
            shadowElevation = if (selected) 8.dp else 2.dp,
            border = BorderStroke(if (selected) 2.5.dp else 1.5.dp, if (selected) kawaiiOrange else kawaiiBrown.copy(alpha = 0.14f))
        ) {
            HomeLedgerStripContent(
                ledger = ledger,
                ledgerMonthOut = ledgerMonthOut,
            )
        }
    }
}
