/*
 * Implements BalanceDao on a Room database for the Balance table, which holds a userId and a
 * balance. Writes run synchronously on the calling thread, each inside its own transaction, and
 * both writes assert they are not inside a suspending transaction. insert goes through an adapter
 * whose statement replaces a conflicting row. deleteBalance clears every row with one shared
 * statement. getBalance returns LiveData that re-runs its query whenever the invalidation tracker
 * reports a change to Balance.
 */
package com.bralatia.xiangyi.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralatia.xiangyi.database.table.Balance;

import java.util.concurrent.Callable;

public final class BalanceDao_Impl implements BalanceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Balance> __insertionAdapterOfBalance;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBalance;

  public BalanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBalance = new EntityInsertionAdapter<Balance>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, such as a key that already exists, SQLite deletes the old row
        // and inserts this one, so insert also updates.
        return "INSERT OR REPLACE INTO `Balance` (`userId`,`balance`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Balance value) {
        // Bind indices 1 and 2 must follow the column order userId, balance in the query above.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getBalance());
      }
    };
    this.__preparedStmtOfDeleteBalance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Balance";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Balance bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigns to the written row. After a replace, this is the rowid of
      // the new row.
      long _result = __insertionAdapterOfBalance.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBalance() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in the finally
    // block, so it can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBalance.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBalance.release(_stmt);
    }
  }

  @Override
  public LiveData<Balance> getBalance(final long userId) {
    final String _sql = "SELECT * FROM Balance WHERE userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The callable runs again each time Balance is invalidated, so observers see every change. The
    // false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Balance"}, false, new Callable<Balance>() {
      @Override
      public Balance call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final Balance _result;
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpBalance;
            _tmpBalance = _cursor.getLong(_cursorIndexOfBalance);
            _result = new Balance(_tmpUserId,_tmpBalance);
          } else {
            // When no row matches userId, observers receive null rather than an empty Balance.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is finalized, because the LiveData may
        // run the query many times while it is observed.
        _statement.release();
      }
    });
  }
}
