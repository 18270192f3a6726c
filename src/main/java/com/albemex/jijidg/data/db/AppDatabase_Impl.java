/*
 * Backs the Room database that stores ledgers, transactions, categories and budgets in four
 * tables. createOpenHelper wraps a RoomOpenHelper delegate that builds the schema when the file is
 * first created, checks the file against the expected table layout when it opens, and forwards
 * lifecycle events to any registered callbacks. The configuration's SQLite open-helper factory
 * then builds the actual helper around that delegate. The invalidation tracker watches the same
 * four tables, so observing queries re-run after writes. Each DAO accessor creates its instance on
 * first use and caches it in a volatile field, so every caller gets that one instance for the life
 * of this database object.
 */
package com.albemex.jijidg.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Null until budgetDao() first runs. The field is volatile so that the unlocked null check in
     * the accessor sees a fully built instance that another thread published; the other three DAO
     * fields follow the same rule.
     */
    private volatile BudgetDao _budgetDao;
    private volatile CategoryDao _categoryDao;
    private volatile LedgerDao _ledgerDao;
    private volatile TransactionDao _transactionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // 1 is the schema version. The two strings after the delegate are the identity hash and
        // the legacy hash, which RoomOpenHelper checks against the value stored in
        // room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only when the database file is first created, and IF NOT EXISTS keeps it
                // harmless if a table is already there. Ids are TEXT primary keys, so callers
                // supply the key; nothing is autoincremented.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ledgers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Dates are stored as separate year, month and day integers, which lets the
                // composite index below serve lookups by month. isExpense is an INTEGER because
                // SQLite has no boolean type.
                db.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`id` TEXT NOT NULL, `ledgerId` TEXT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `amount` REAL NOT NULL, `isExpense` INTEGER NOT NULL, `category` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_ledgerId` ON `transactions` (`ledgerId`)");
                // The column order is year, month, ledgerId, so a query filtering on year and
                // month, with or without ledgerId, can use this index. A query on ledgerId alone
                // falls back to the single-column index above.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_year_month_ledgerId` ON `transactions` (`year`, `month`, `ledgerId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `isExpense` INTEGER NOT NULL, `isBuiltin` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // ledgerId is the primary key, so each ledger has at most one budget row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `budgets` (`ledgerId` TEXT NOT NULL, `amount` REAL NOT NULL, PRIMARY KEY(`ledgerId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash is kept under the fixed row id 42. INSERT OR REPLACE keeps a
                // single row, and later opens compare against that row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e62eeb418fc90ed3a92a6485710ba43')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the four data tables, not room_master_table, and then notifies each
                // callback through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `ledgers`");
                db.execSQL("DROP TABLE IF EXISTS `transactions`");
                db.execSQL("DROP TABLE IF EXISTS `categories`");
                db.execSQL("DROP TABLE IF EXISTS `budgets`");
                // mCallbacks is null when no callbacks were registered, hence this guard; onCreate
                // and onOpen use the same guard.
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored first because the invalidation tracker needs it for its
                // setup. Callbacks run last, so they see a fully initialized database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Before a migration, removes any full-text-search sync triggers. None of the four
                // tables here is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Checks the tables one by one, comparing the expected columns and indices with what
            // TableInfo.read finds in the file. It returns at the first mismatch with a message
            // that shows both layouts, and reports a valid schema only if all four tables match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(4);
                // Column arguments are the name, the SQL type, not-null, the primary key position
                // (1 for the key column, 0 otherwise) and no default value.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
                hashMap.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                // The two empty sets mean this table expects no foreign keys and no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("ledgers", hashMap, hashSet, hashSet2);
                TableInfo tableInfoRead = TableInfo.read(db, "ledgers");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "ledgers(com.albemex.jijidg.data.db.LedgerEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                HashMap hashMap2 = new HashMap(10);
                hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap2.put("ledgerId", new TableInfo.Column("ledgerId", "TEXT", true, 0, null, 1));
                hashMap2.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                hashMap2.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
                hashMap2.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                hashMap2.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
                hashMap2.put("isExpense", new TableInfo.Column("isExpense", "INTEGER", true, 0, null, 1));
                hashMap2.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap2.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                hashMap2.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                // These are exactly the two indices that createAllTables creates. If either is
                // missing, or its columns or their order differ, validation fails.
                HashSet hashSet4 = new HashSet(2);
                hashSet4.add(new TableInfo.Index("index_transactions_ledgerId", false, Arrays.asList("ledgerId"), Arrays.asList("ASC")));
                hashSet4.add(new TableInfo.Index("index_transactions_year_month_ledgerId", false, Arrays.asList("year", "month", "ledgerId"), Arrays.asList("ASC", "ASC", "ASC")));
                TableInfo tableInfo2 = new TableInfo("transactions", hashMap2, hashSet3, hashSet4);
                TableInfo tableInfoRead2 = TableInfo.read(db, "transactions");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "transactions(com.albemex.jijidg.data.db.TransactionEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap hashMap3 = new HashMap(5);
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap3.put("isExpense", new TableInfo.Column("isExpense", "INTEGER", true, 0, null, 1));
                hashMap3.put("isBuiltin", new TableInfo.Column("isBuiltin", "INTEGER", true, 0, null, 1));
                hashMap3.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo tableInfo3 = new TableInfo("categories", hashMap3, hashSet5, hashSet6);
                TableInfo tableInfoRead3 = TableInfo.read(db, "categories");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "categories(com.albemex.jijidg.data.db.CategoryEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap hashMap4 = new HashMap(2);
                // Primary key position 1 on ledgerId matches PRIMARY KEY(`ledgerId`) in
                // createAllTables.
                hashMap4.put("ledgerId", new TableInfo.Column("ledgerId", "TEXT", true, 1, null, 1));
                hashMap4.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("budgets", hashMap4, hashSet7, hashSet8);
                TableInfo tableInfoRead4 = TableInfo.read(db, "budgets");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "budgets(com.albemex.jijidg.data.db.BudgetEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0e62eeb418fc90ed3a92a6485710ba43", "7d173a3f52c1b1f405ca251055e1f379");
        // The RoomOpenHelper is registered as the SQLite callback, so the helper the factory
        // builds routes create, upgrade and open events into the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builderBuilder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builderBuilder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builderBuilder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views are tracked; only these four table
        // names are watched for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ledgers", "transactions", "categories", "budgets");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase supportSQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        // All four deletes run in one transaction, so either every table is emptied or, on
        // failure, none is.
        try {
            super.beginTransaction();
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `ledgers`");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `transactions`");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `categories`");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `budgets`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when a delete fails. The checkpoint then folds the
            // write-ahead log into the main file. VACUUM runs only when no enclosing transaction
            // is still open, because SQLite cannot vacuum inside one.
            super.endTransaction();
            supportSQLiteDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!supportSQLiteDatabaseWritableDatabase.inTransaction()) {
                supportSQLiteDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the type converters its implementation needs. BudgetDao_Impl, for
     * example, returns an empty list.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(LedgerDao.class, LedgerDao_Impl.getRequiredConverters());
        map.put(TransactionDao.class, TransactionDao_Impl.getRequiredConverters());
        map.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
        map.put(BudgetDao.class, BudgetDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * No auto-migrations are declared, and getRequiredAutoMigrationSpecs likewise returns an empty
     * set.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    /**
     * Double-checked locking. The unlocked read returns the cached DAO on the fast path, and the
     * synchronized block checks again so that two threads racing on the first call still create
     * only one instance. The three accessors below follow the same pattern.
     */
    @Override
    public LedgerDao ledgerDao() {
        LedgerDao ledgerDao;
        if (this._ledgerDao != null) {
            return this._ledgerDao;
        }
        synchronized (this) {
            if (this._ledgerDao == null) {
                this._ledgerDao = new LedgerDao_Impl(this);
            }
            ledgerDao = this._ledgerDao;
        }
        return ledgerDao;
    }

    @Override
    public TransactionDao transactionDao() {
        TransactionDao transactionDao;
        if (this._transactionDao != null) {
            return this._transactionDao;
        }
        synchronized (this) {
            if (this._transactionDao == null) {
                this._transactionDao = new TransactionDao_Impl(this);
            }
            transactionDao = this._transactionDao;
        }
        return transactionDao;
    }

    @Override
    public CategoryDao categoryDao() {
        CategoryDao categoryDao;
        if (this._categoryDao != null) {
            return this._categoryDao;
        }
        synchronized (this) {
            if (this._categoryDao == null) {
                this._categoryDao = new CategoryDao_Impl(this);
            }
            categoryDao = this._categoryDao;
        }
        return categoryDao;
    }

    @Override
    public BudgetDao budgetDao() {
        BudgetDao budgetDao;
        if (this._budgetDao != null) {
            return this._budgetDao;
        }
        synchronized (this) {
            if (this._budgetDao == null) {
                this._budgetDao = new BudgetDao_Impl(this);
            }
            budgetDao = this._budgetDao;
        }
        return budgetDao;
    }
}
