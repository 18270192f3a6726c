package com.albemex.jijidg.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface LedgerDao {
    @Query("SELECT * FROM ledgers ORDER BY sortOrder, createdAt")
    fun observeAll(): Flow<List<LedgerEntity>>

    @Query("SELECT COUNT(*) FROM ledgers")
    suspend fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(ledger: LedgerEntity)

    @Delete
    suspend fun delete(ledger: LedgerEntity)

    @Query("SELECT COUNT(*) FROM transactions WHERE ledgerId = :ledgerId")
    suspend fun transactionCount(ledgerId: String): Int
}

@Dao
interface TransactionDao {
    @Query("SELECT * FROM transactions ORDER BY year DESC, month DESC, day DESC, createdAt DESC")
    fun observeAll(): Flow<List<TransactionEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(transaction: TransactionEntity)

    @Query("DELETE FROM transactions WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM transactions")
    suspend fun deleteAll()
}

@Dao
interface CategoryDao {
    @Query("SELECT * FROM categories ORDER BY sortOrder")
    fun observeAll(): Flow<List<CategoryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(category: CategoryEntity)

    /** Deletes only a custom category; returns the rows deleted (0 for a built-in one). */
    @Query("DELETE FROM categories WHERE id = :id AND isBuiltin = 0")
    suspend fun deleteCustom(id: String): Int
}

@Dao
interface BudgetDao {
    @Query("SELECT * FROM budgets")
    fun observeAll(): Flow<List<BudgetEntity>>

    @Upsert
    suspend fun upsert(budget: BudgetEntity)

    @Query("DELETE FROM budgets")
    suspend fun deleteAll()
}
