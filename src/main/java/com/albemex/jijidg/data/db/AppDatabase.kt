package com.albemex.jijidg.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [LedgerEntity::class, TransactionEntity::class, CategoryEntity::class, BudgetEntity::class],
    version = 1,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun ledgerDao(): LedgerDao
    abstract fun transactionDao(): TransactionDao
    abstract fun categoryDao(): CategoryDao
    abstract fun budgetDao(): BudgetDao

    companion object {
        /** The app's one file database; Room finds AppDatabase_Impl beside this class. */
        fun build(context: Context): AppDatabase =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "jijidg.db").build()
    }
}
