package com.albemex.jijidg.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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

public final class LedgerDao_Impl implements LedgerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<LedgerEntity> __insertionAdapterOfLedgerEntity;
    private final EntityDeletionOrUpdateAdapter<LedgerEntity> __deletionAdapterOfLedgerEntity;

    @Override
    public Object insert(final LedgerEntity ledgerEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LedgerDao_Impl.this.__db.beginTransaction();
                try {
                    LedgerDao_Impl.this.__insertionAdapterOfLedgerEntity.insert(ledgerEntity);
                    LedgerDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LedgerDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final LedgerEntity ledgerEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LedgerDao_Impl.this.__db.beginTransaction();
                try {
                    LedgerDao_Impl.this.__deletionAdapterOfLedgerEntity.handle(ledgerEntity);
                    LedgerDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LedgerDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        return countOf(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ledgers", 0), continuation);
    }

    @Override
    public Object transactionCount(final String ledgerId, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM transactions WHERE ledgerId = ?", 1);
        _statement.bindString(1, ledgerId);
        return countOf(_statement, continuation);
    }

    private Object countOf(final RoomSQLiteQuery _statement, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor c = DBUtil.query(LedgerDao_Impl.this.__db, _statement, false, null);
                try {
                    return c.moveToFirst() ? c.getInt(0) : 0;
                } finally {
                    c.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<LedgerEntity>> observeAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ledgers ORDER BY sortOrder, createdAt", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"ledgers"}, new Callable<List<LedgerEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<LedgerEntity> call() throws Exception {
                Cursor c = DBUtil.query(LedgerDao_Impl.this.__db, _statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(c, "id");
                    int name = CursorUtil.getColumnIndexOrThrow(c, "name");
                    int sortOrder = CursorUtil.getColumnIndexOrThrow(c, "sortOrder");
                    int createdAt = CursorUtil.getColumnIndexOrThrow(c, "createdAt");
                    ArrayList<LedgerEntity> arrayList = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        arrayList.add(new LedgerEntity(c.getString(id), c.getString(name),
                                c.getInt(sortOrder), c.getLong(createdAt)));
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

    public LedgerDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfLedgerEntity = new EntityInsertionAdapter<LedgerEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `ledgers` (`id`,`name`,`sortOrder`,`createdAt`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, LedgerEntity ledgerEntity) {
                supportSQLiteStatement.bindString(1, ledgerEntity.getId());
                supportSQLiteStatement.bindString(2, ledgerEntity.getName());
                supportSQLiteStatement.bindLong(3, ledgerEntity.getSortOrder());
                supportSQLiteStatement.bindLong(4, ledgerEntity.getCreatedAt());
            }
        };
        this.__deletionAdapterOfLedgerEntity = new EntityDeletionOrUpdateAdapter<LedgerEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `ledgers` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, LedgerEntity ledgerEntity) {
                supportSQLiteStatement.bindString(1, ledgerEntity.getId());
            }
        };
    }
}
