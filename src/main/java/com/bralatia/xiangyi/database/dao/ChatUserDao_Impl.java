/*
 * Implements ChatUserDao on Room for ChatUser rows, where each row carries a mineUserId that the
 * read queries filter on. Inserts use one adapter that binds 19 columns in a fixed order and
 * replaces a row on conflict. Both deletes use shared statements that are acquired, run and
 * released on every call. Reads build a RoomSQLiteQuery, run it synchronously, and copy each
 * cursor row into a new ChatUser through its setters. Every method asserts it is not running
 * inside a suspending transaction, and each write wraps itself in its own transaction.
 */
package com.bralatia.xiangyi.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralatia.xiangyi.bean.ChatUser;

import java.util.ArrayList;
import java.util.List;

public final class ChatUserDao_Impl implements ChatUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatUser> __insertionAdapterOfChatUser;

  private final SharedSQLiteStatement __preparedStmtOfClearChatUser;

  private final SharedSQLiteStatement __preparedStmtOfRemoveSingleChatUser;

  public ChatUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        // The 19 placeholders map by position to the column list. Adding or reordering a column
        // means changing this query, the bind indices below, and the cursor reads in all three
        // query methods together.
        return "INSERT OR REPLACE INTO `ChatUser` (`headPic`,`headFrame`,`mySign`,`nickname`,`nickColor`,`userId`,`imUserId`,`sex`,`mineUserId`,`intimateLevel`,`intimateUp`,`intimateLevelPic`,`intimateNum`,`meetStatus`,`stranger`,`backPic`,`userType`,`age`,`city`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        // Each nullable string field is bound with bindNull when the getter returns null, so the
        // column stores SQL NULL and reads back as null.
        if (value.getHeadPic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHeadPic());
        }
        if (value.getHeadFrame() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeadFrame());
        }
        if (value.getMySign() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMySign());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickname());
        }
        if (value.getNickColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickColor());
        }
        // userId is bound with bindLong and has no null check, unlike the string columns.
        stmt.bindLong(6, value.getUserId());
        if (value.getImUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImUserId());
        }
        if (value.getSex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSex());
        }
        // mineUserId and intimateLevel are bound as integers without a null check.
        stmt.bindLong(9, value.getMineUserId());
        stmt.bindLong(10, value.getIntimateLevel());
        if (value.getIntimateUp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIntimateUp());
        }
        if (value.getIntimateLevelPic() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIntimateLevelPic());
        }
        stmt.bindLong(13, value.getIntimateNum());
        if (value.getMeetStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMeetStatus());
        }
        final int _tmp;
        // The stranger boolean is stored as the integer 1 or 0. The readers turn it back into a
        // boolean with a test for a non-zero value.
        _tmp = value.getStranger() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getBackPic() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBackPic());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserType());
        }
        // age is bound as an integer without a null check.
        stmt.bindLong(18, value.getAge());
        if (value.getCity() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCity());
        }
      }
    };
    this.__preparedStmtOfClearChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every ChatUser row, whatever its mineUserId.
        final String _query = "DELETE FROM ChatUser";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveSingleChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters only on userId, so this removes the matching row under every mineUserId, not
        // just one account's copy.
        final String _query = "DELETE FROM ChatUser where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ChatUser> beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row fails, none are kept, and an
      // empty list writes nothing.
      __insertionAdapterOfChatUser.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ChatUser beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row also gets its own transaction, so the replace is applied atomically.
      __insertionAdapterOfChatUser.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearChatUser() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and is always handed back in the
    // finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChatUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction, so the statement is not returned to the pool while
      // the transaction is still open.
      __preparedStmtOfClearChatUser.release(_stmt);
    }
  }

  @Override
  public void removeSingleChatUser(final long uId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSingleChatUser.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens. The statement holds this binding only until it
    // is released below.
    _stmt.bindLong(_argIndex, uId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSingleChatUser.release(_stmt);
    }
  }

  @Override
  public List<ChatUser> queryAllFriendsByList(final long mineId, final int limit, final int offset) {
    // In SQLite, "LIMIT a, b" means skip a rows and then return at most b rows. For example,
    // offset 40 and limit 20 return the 41st to 60th matching rows.
    final String _sql = "SELECT * FROM ChatUser where  mineUserId = ? LIMIT  ?, ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mineId);
    _argIndex = 2;
    // offset goes to placeholder 2 and limit to placeholder 3, the reverse of the parameter order,
    // to fit the LIMIT offset, count form.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the mapping does not depend on the column
      // order that SELECT * returns. A missing column throws before any row is read.
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfImUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "imUserId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateUp = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateUp");
      final int _cursorIndexOfIntimateLevelPic = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevelPic");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfMeetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetStatus");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // The list is sized to the cursor's row count. When no row matches, the method returns an
      // empty list, not null.
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatUser _item;
        _item = new ChatUser();
        final String _tmpHeadPic;
        // getString returns null for a NULL column, so nullable text fields read back as null.
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        _item.setHeadPic(_tmpHeadPic);
        final String _tmpHeadFrame;
        _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        _item.setHeadFrame(_tmpHeadFrame);
        final String _tmpMySign;
        _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        _item.setMySign(_tmpMySign);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpNickColor;
        _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        _item.setNickColor(_tmpNickColor);
        final long _tmpUserId;
        // Numeric columns are read with getLong or getInt. A NULL in one of them would come back
        // as 0.
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpImUserId;
        _tmpImUserId = _cursor.getString(_cursorIndexOfImUserId);
        _item.setImUserId(_tmpImUserId);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        _item.setMineUserId(_tmpMineUserId);
        final int _tmpIntimateLevel;
        _tmpIntimateLevel = _cursor.getInt(_cursorIndexOfIntimateLevel);
        _item.setIntimateLevel(_tmpIntimateLevel);
        final String _tmpIntimateUp;
        _tmpIntimateUp = _cursor.getString(_cursorIndexOfIntimateUp);
        _item.setIntimateUp(_tmpIntimateUp);
        final String _tmpIntimateLevelPic;
        _tmpIntimateLevelPic = _cursor.getString(_cursorIndexOfIntimateLevelPic);
        _item.setIntimateLevelPic(_tmpIntimateLevelPic);
        final int _tmpIntimateNum;
        _tmpIntimateNum = _cursor.getInt(_cursorIndexOfIntimateNum);
        _item.setIntimateNum(_tmpIntimateNum);
        final String _tmpMeetStatus;
        _tmpMeetStatus = _cursor.getString(_cursorIndexOfMeetStatus);
        _item.setMeetStatus(_tmpMeetStatus);
        final boolean _tmpStranger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStranger);
        // Any non-zero stored value reads as true, not just the 1 that insert writes.
        _tmpStranger = _tmp != 0;
        _item.setStranger(_tmpStranger);
        final String _tmpBackPic;
        _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        _item.setBackPic(_tmpBackPic);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to the query pool. Both run
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatUser querySingleUser(final long uId, final long mineId) {
    // Matches on both userId and mineUserId, and LIMIT 1 means at most one row is mapped.
    final String _sql = "SELECT * FROM ChatUser where userId = ? and mineUserId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mineId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfImUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "imUserId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateUp = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateUp");
      final int _cursorIndexOfIntimateLevelPic = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevelPic");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfMeetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetStatus");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final ChatUser _result;
      // Only the first row is read. If the cursor is empty, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ChatUser();
        final String _tmpHeadPic;
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        _result.setHeadPic(_tmpHeadPic);
        final String _tmpHeadFrame;
        _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        _result.setHeadFrame(_tmpHeadFrame);
        final String _tmpMySign;
        _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        _result.setMySign(_tmpMySign);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpNickColor;
        _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        _result.setNickColor(_tmpNickColor);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpImUserId;
        _tmpImUserId = _cursor.getString(_cursorIndexOfImUserId);
        _result.setImUserId(_tmpImUserId);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        _result.setMineUserId(_tmpMineUserId);
        final int _tmpIntimateLevel;
        _tmpIntimateLevel = _cursor.getInt(_cursorIndexOfIntimateLevel);
        _result.setIntimateLevel(_tmpIntimateLevel);
        final String _tmpIntimateUp;
        _tmpIntimateUp = _cursor.getString(_cursorIndexOfIntimateUp);
        _result.setIntimateUp(_tmpIntimateUp);
        final String _tmpIntimateLevelPic;
        _tmpIntimateLevelPic = _cursor.getString(_cursorIndexOfIntimateLevelPic);
        _result.setIntimateLevelPic(_tmpIntimateLevelPic);
        final int _tmpIntimateNum;
        _tmpIntimateNum = _cursor.getInt(_cursorIndexOfIntimateNum);
        _result.setIntimateNum(_tmpIntimateNum);
        final String _tmpMeetStatus;
        _tmpMeetStatus = _cursor.getString(_cursorIndexOfMeetStatus);
        _result.setMeetStatus(_tmpMeetStatus);
        final boolean _tmpStranger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStranger);
        _tmpStranger = _tmp != 0;
        _result.setStranger(_tmpStranger);
        final String _tmpBackPic;
        _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        _result.setBackPic(_tmpBackPic);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatUser> queryUsers(final List<Long> idList, final long mineId) {
    // The SQL is built at runtime because the IN list needs one placeholder per id. For example,
    // ids [5, 7, 9] give "userId in (?,?,?) and mineUserId = ?" with 4 arguments in all.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ChatUser where userId in (");
    final int _inputSize = idList.size();
    // An empty idList adds no placeholders, which leaves mineId as the only bound argument.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and mineUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // The argument count is the id count plus one, for mineId, which is always bound last.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : idList) {
      // A null id is bound as SQL NULL. NULL never compares equal in an IN list, so it matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // mineId goes at index size + 1, right after the ids. With three ids, it is bound at index 4.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, mineId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfImUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "imUserId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateUp = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateUp");
      final int _cursorIndexOfIntimateLevelPic = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevelPic");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfMeetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetStatus");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // Rows come back in SQLite's order, not in idList order. Ids with no stored row for mineId
      // simply produce no item.
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatUser _item_1;
        _item_1 = new ChatUser();
        final String _tmpHeadPic;
        _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        _item_1.setHeadPic(_tmpHeadPic);
        final String _tmpHeadFrame;
        _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        _item_1.setHeadFrame(_tmpHeadFrame);
        final String _tmpMySign;
        _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        _item_1.setMySign(_tmpMySign);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item_1.setNickname(_tmpNickname);
        final String _tmpNickColor;
        _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        _item_1.setNickColor(_tmpNickColor);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpImUserId;
        _tmpImUserId = _cursor.getString(_cursorIndexOfImUserId);
        _item_1.setImUserId(_tmpImUserId);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        _item_1.setSex(_tmpSex);
        final long _tmpMineUserId;
        _tmpMineUserId = _cursor.getLong(_cursorIndexOfMineUserId);
        _item_1.setMineUserId(_tmpMineUserId);
        final int _tmpIntimateLevel;
        _tmpIntimateLevel = _cursor.getInt(_cursorIndexOfIntimateLevel);
        _item_1.setIntimateLevel(_tmpIntimateLevel);
        final String _tmpIntimateUp;
        _tmpIntimateUp = _cursor.getString(_cursorIndexOfIntimateUp);
        _item_1.setIntimateUp(_tmpIntimateUp);
        final String _tmpIntimateLevelPic;
        _tmpIntimateLevelPic = _cursor.getString(_cursorIndexOfIntimateLevelPic);
        _item_1.setIntimateLevelPic(_tmpIntimateLevelPic);
        final int _tmpIntimateNum;
        _tmpIntimateNum = _cursor.getInt(_cursorIndexOfIntimateNum);
        _item_1.setIntimateNum(_tmpIntimateNum);
        final String _tmpMeetStatus;
        _tmpMeetStatus = _cursor.getString(_cursorIndexOfMeetStatus);
        _item_1.setMeetStatus(_tmpMeetStatus);
        final boolean _tmpStranger;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStranger);
        _tmpStranger = _tmp != 0;
        _item_1.setStranger(_tmpStranger);
        final String _tmpBackPic;
        _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        _item_1.setBackPic(_tmpBackPic);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item_1.setUserType(_tmpUserType);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item_1.setAge(_tmpAge);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item_1.setCity(_tmpCity);
        // Each mapped row is appended in cursor order. Duplicate ids in idList still yield one
        // item per stored row, because IN matches each row once.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The same cleanup order as the other queries: the cursor is closed first, then the
      // statement is released, even on failure.
      _cursor.close();
      _statement.release();
    }
  }
}
