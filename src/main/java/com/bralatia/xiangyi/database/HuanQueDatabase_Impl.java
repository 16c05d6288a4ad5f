/*
 * Supplies the open helper, schema, invalidation tracker and DAO instances that HuanQueDatabase
 * declares. createOpenHelper builds the tables on first open and starts invalidation tracking on
 * every open. Each DAO getter creates its DAO once and then reuses it. clearAllTables empties both
 * tables in one transaction and must run off the main thread.
 */
package com.bralatia.xiangyi.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bralatia.xiangyi.database.dao.BalanceDao;
import com.bralatia.xiangyi.database.dao.BalanceDao_Impl;
import com.bralatia.xiangyi.database.dao.ChatUserDao;
import com.bralatia.xiangyi.database.dao.ChatUserDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Written by hand in the form Room's generator gives (the generator is not run here): the schema
 * of version 1 and the DAOs. Room.databaseBuilder finds this class by its name.
 */
public final class HuanQueDatabase_Impl extends HuanQueDatabase {
  /**
   * Volatile so that the unlocked first check in the DAO getters sees a fully built DAO, even when
   * another thread wrote it.
   */
  private volatile ChatUserDao _chatUserDao;

  private volatile BalanceDao _balanceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate must equal the @Database version. The two identity strings are
    // what RoomOpenHelper stores and compares when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order matches ChatUserDao_Impl's INSERT; a user is kept once per signed-in user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatUser` (`headPic` TEXT, `headFrame` TEXT, `mySign` TEXT, `nickname` TEXT, `nickColor` TEXT, `userId` INTEGER NOT NULL, `imUserId` TEXT, `sex` TEXT, `mineUserId` INTEGER NOT NULL, `intimateLevel` INTEGER NOT NULL, `intimateUp` TEXT, `intimateLevelPic` TEXT, `intimateNum` INTEGER NOT NULL, `meetStatus` TEXT, `stranger` INTEGER NOT NULL, `backPic` TEXT, `userType` TEXT, `age` INTEGER NOT NULL, `city` TEXT, PRIMARY KEY(`userId`, `mineUserId`))");
        // Holds one balance row per userId, so BalanceDao's REPLACE insert overwrites an existing
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Balance` (`userId` INTEGER NOT NULL, `balance` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ChatUser`");
        _db.execSQL("DROP TABLE IF EXISTS `Balance`");
      }

      // Nothing extra is needed when the file is first created, because the tables come from
      // createAllTables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in RoomDatabase's mDatabase before the tracker reads it.
        mDatabase = _db;
        // Sets up the triggers that let getBalance's LiveData see later writes.
        internalInitInvalidationTracker(_db);
      }

      // There is one version and no migration, so the schema is taken as valid as created.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "huanque-1", "huanque-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views. Both table names must be listed here for LiveData
    // queries on those tables to refresh.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "ChatUser", "Balance");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs commit together or, on an exception, neither does. endTransaction runs in
      // finally and rolls back unless setTransactionSuccessful was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatUser`");
      _db.execSQL("DELETE FROM `Balance`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ChatUserDao chatUserDao() {
    // Double-checked locking: the common path reads the volatile field without a lock. Only the
    // first callers synchronize, and the inner check stops a second DAO from being built.
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        if(_chatUserDao == null) {
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }

  @Override
  public BalanceDao balanceDao() {
    // Follows the same pattern as chatUserDao.
    if (_balanceDao != null) {
      return _balanceDao;
    } else {
      synchronized(this) {
        if(_balanceDao == null) {
          _balanceDao = new BalanceDao_Impl(this);
        }
        return _balanceDao;
      }
    }
  }
}
