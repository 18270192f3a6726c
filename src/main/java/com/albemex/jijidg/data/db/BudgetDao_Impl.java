/*
 * Stores and reads budgets in the budgets table through the shared RoomDatabase. upsert and
 * deleteAll run as suspending calls through CoroutinesRoom.execute, each inside its own
 * transaction. observeAll returns a Flow that re-runs its query whenever the invalidation tracker
 * reports a change to budgets. The constructor prepares the insert adapter and the shared delete
 * statement that later calls reuse.
 */
package com.albemex.jijidg.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class BudgetDao_Impl implements BudgetDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<BudgetEntity> __insertionAdapterOfBudgetEntity;
    /**
     * A compiled DELETE statement shared across calls. Each acquire must be matched by a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    @Override
    public Object upsert(final BudgetEntity budgetEntity, Continuation<? super Unit> continuation) {
        // The inTransaction argument is true, and the callable also opens its own transaction
        // around the insert.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                BudgetDao_Impl.this.__db.beginTransaction();
                try {
                    // Because the statement is INSERT OR REPLACE, a row with an existing ledgerId
                    // is replaced instead of raising a conflict. Saving 500.0 and then 800.0 for
                    // ledger "a" leaves one row holding 800.0.
                    BudgetDao_Impl.this.__insertionAdapterOfBudgetEntity.insert(budgetEntity);
                    BudgetDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BudgetDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The outer finally releases the statement even if the delete throws, so the next
                // caller can acquire it again.
                SupportSQLiteStatement statementAcquire = BudgetDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    BudgetDao_Impl.this.__db.beginTransaction();
                    try {
                        statementAcquire.executeUpdateDelete();
                        BudgetDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        BudgetDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    BudgetDao_Impl.this.__preparedStmtOfDeleteAll.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<BudgetEntity>> observeAll() {
        // The query has zero bind arguments. It is released in finalize rather than after each run
        // because the Flow calls call() again on every invalidation.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM budgets", 0);
        // false means the query runs without a transaction. Only "budgets" is observed, so writes
        // to other tables do not trigger a new emission.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"budgets"}, new Callable<List<BudgetEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<BudgetEntity> call() throws Exception {
                Cursor c = DBUtil.query(BudgetDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are looked up by name and throw if absent, so a table missing either
                    // column fails at once instead of reading the wrong field.
                    int ledgerId = CursorUtil.getColumnIndexOrThrow(c, "ledgerId");
                    int amount = CursorUtil.getColumnIndexOrThrow(c, "amount");
                    // Sized from the row count. An empty table yields an empty list, not null.
                    ArrayList<BudgetEntity> arrayList = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        arrayList.add(new BudgetEntity(c.getString(ledgerId), c.getDouble(amount)));
                    }
                    return arrayList;
                } finally {
                    c.close();
                }
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public BudgetDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBudgetEntity = new EntityInsertionAdapter<BudgetEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `budgets` (`ledgerId`,`amount`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, BudgetEntity budgetEntity) {
                // Binds by position, ledgerId to 1 and amount to 2, matching the column order in
                // createQuery.
                supportSQLiteStatement.bindString(1, budgetEntity.getLedgerId());
                supportSQLiteStatement.bindDouble(2, budgetEntity.getAmount());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM budgets";
            }
        };
    }
}
