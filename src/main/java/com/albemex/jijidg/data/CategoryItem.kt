/*
 * Holds one category with flags for expense use and built-in status.
 */
package com.albemex.jijidg.data

data class CategoryItem(
    val id: String,
    val name: String,
    val isExpense: Boolean,
    val isBuiltin: Boolean
)
