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

public final class TransactionDao_Impl implements TransactionDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TransactionEntity> __insertionAdapterOfTransactionEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    @Override
    public Object insert(final TransactionEntity transactionEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TransactionDao_Impl.this.__db.beginTransaction();
                try {
                    TransactionDao_Impl.this.__insertionAdapterOfTransactionEntity.insert(transactionEntity);
                    TransactionDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TransactionDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String id, Continuation<? super Unit> continuation) {
        return execute(this.__preparedStmtOfDeleteById, id, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return execute(this.__preparedStmtOfDeleteAll, null, continuation);
    }

    private Object execute(final SharedSQLiteStatement statement, final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statementAcquire = statement.acquire();
                if (id != null) {
                    statementAcquire.bindString(1, id);
                }
                try {
                    TransactionDao_Impl.this.__db.beginTransaction();
                    try {
                        statementAcquire.executeUpdateDelete();
                        TransactionDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        TransactionDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    statement.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<TransactionEntity>> observeAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transactions ORDER BY year DESC, month DESC, day DESC, createdAt DESC", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"transactions"}, new Callable<List<TransactionEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<TransactionEntity> call() throws Exception {
                Cursor c = DBUtil.query(TransactionDao_Impl.this.__db, _statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(c, "id");
                    int ledgerId = CursorUtil.getColumnIndexOrThrow(c, "ledgerId");
                    int year = CursorUtil.getColumnIndexOrThrow(c, "year");
                    int month = CursorUtil.getColumnIndexOrThrow(c, "month");
                    int day = CursorUtil.getColumnIndexOrThrow(c, "day");
                    int amount = CursorUtil.getColumnIndexOrThrow(c, "amount");
                    int isExpense = CursorUtil.getColumnIndexOrThrow(c, "isExpense");
                    int category = CursorUtil.getColumnIndexOrThrow(c, "category");
                    int note = CursorUtil.getColumnIndexOrThrow(c, "note");
                    int createdAt = CursorUtil.getColumnIndexOrThrow(c, "createdAt");
                    ArrayList<TransactionEntity> arrayList = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        arrayList.add(new TransactionEntity(c.getString(id), c.getString(ledgerId), c.getInt(year), c.getInt(month),
                                c.getInt(day), c.getDouble(amount), c.getInt(isExpense) != 0, c.getString(category),
                                c.getString(note), c.getLong(createdAt)));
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

    public TransactionDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTransactionEntity = new EntityInsertionAdapter<TransactionEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `transactions` (`id`,`ledgerId`,`year`,`month`,`day`,`amount`,`isExpense`,`category`,`note`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement s, TransactionEntity t) {
                s.bindString(1, t.getId());
                s.bindString(2, t.getLedgerId());
                s.bindLong(3, t.getYear());
                s.bindLong(4, t.getMonth());
                s.bindLong(5, t.getDay());
                s.bindDouble(6, t.getAmount());
                s.bindLong(7, t.isExpense() ? 1 : 0);
                s.bindString(8, t.getCategory());
                s.bindString(9, t.getNote());
                s.bindLong(10, t.getCreatedAt());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM transactions WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM transactions";
            }
        };
    }
}
