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

public final class CategoryDao_Impl implements CategoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CategoryEntity> __insertionAdapterOfCategoryEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteCustom;

    @Override
    public Object insert(final CategoryEntity categoryEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    CategoryDao_Impl.this.__insertionAdapterOfCategoryEntity.insert(categoryEntity);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteCustom(final String id, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statementAcquire = CategoryDao_Impl.this.__preparedStmtOfDeleteCustom.acquire();
                statementAcquire.bindString(1, id);
                try {
                    CategoryDao_Impl.this.__db.beginTransaction();
                    try {
                        int deleted = statementAcquire.executeUpdateDelete();
                        CategoryDao_Impl.this.__db.setTransactionSuccessful();
                        return deleted;
                    } finally {
                        CategoryDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    CategoryDao_Impl.this.__preparedStmtOfDeleteCustom.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<CategoryEntity>> observeAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM categories ORDER BY sortOrder", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"categories"}, new Callable<List<CategoryEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<CategoryEntity> call() throws Exception {
                Cursor c = DBUtil.query(CategoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(c, "id");
                    int name = CursorUtil.getColumnIndexOrThrow(c, "name");
                    int isExpense = CursorUtil.getColumnIndexOrThrow(c, "isExpense");
                    int isBuiltin = CursorUtil.getColumnIndexOrThrow(c, "isBuiltin");
                    int sortOrder = CursorUtil.getColumnIndexOrThrow(c, "sortOrder");
                    ArrayList<CategoryEntity> arrayList = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        arrayList.add(new CategoryEntity(c.getString(id), c.getString(name), c.getInt(isExpense) != 0,
                                c.getInt(isBuiltin) != 0, c.getInt(sortOrder)));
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

    public CategoryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `categories` (`id`,`name`,`isExpense`,`isBuiltin`,`sortOrder`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement s, CategoryEntity c) {
                s.bindString(1, c.getId());
                s.bindString(2, c.getName());
                s.bindLong(3, c.isExpense() ? 1 : 0);
                s.bindLong(4, c.isBuiltin() ? 1 : 0);
                s.bindLong(5, c.getSortOrder());
            }
        };
        this.__preparedStmtOfDeleteCustom = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM categories WHERE id = ? AND isBuiltin = 0";
            }
        };
    }
}
