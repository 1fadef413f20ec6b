/*
 * Stores and reads LocalMusicBean rows of the local_songs table through a RoomDatabase. Each write
 * (single or batch insert, clear, delete by local_uri) runs inside a transaction that is marked
 * successful only after the statement returns, so an exception leaves endTransaction to roll it
 * back. Reads either run at once on the calling thread or are wrapped in an RxJava Single whose
 * query runs on each subscription. Every row reader maps the same ten columns by name and turns
 * the integer selected column back into a boolean, matching how the insert adapter writes it.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method uses the one __db passed in; writes go through the adapter and shared statements
 * built once in the constructor, while reads acquire a RoomSQLiteQuery per call.
 */
public final class LocalMusicDao_Impl implements LocalMusicDao {
  private final RoomDatabase __db;

  /**
   * Inserts one or many LocalMusicBean rows with the INSERT OR ROLLBACK statement below; used by
   * both insert methods.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalMusicBean;

  /**
   * Reusable DELETE statement for clearAll, acquired before and released after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Reusable DELETE statement with one placeholder for the local_uri value, bound afresh on each
   * deleteByLocalUri call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalUri;

  public LocalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusicBean = new EntityInsertionAdapter<LocalMusicBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL into id when the bean's id is 0, so a new bean can be inserted
        // without choosing its key. OR ROLLBACK means a constraint conflict aborts the whole
        // surrounding transaction, not just this row. The column order here must match the bind
        // indexes 1 to 10 below.
        return "INSERT OR ROLLBACK INTO `local_songs`(`id`,`local_id`,`song_id`,`song_name`,`album_name`,`artist_name`,`local_uri`,`year`,`duration`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicBean value) {
        // Index 1 gets the raw id; the nullif in the query turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLocalId());
        // Each nullable string becomes SQL NULL when absent instead of being handed to bindString.
        if (value.getSongId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongId());
        }
        if (value.getSongName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSongName());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumName());
        }
        if (value.getArtistName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtistName());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalUri());
        }
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getYear());
        }
        stmt.bindLong(9, value.getDuration());
        // selected is stored as an integer: true becomes 1 and false 0; the readers turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_songs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByLocalUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from local_songs where local_uri=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one bean in its own transaction and returns the row id reported for the insert. If the
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public Long insertLocalMusicBean(final LocalMusicBean bean) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocalMusicBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the beans in list order inside one transaction and returns their row ids in the same
   * order, e.g. three beans give a list of three ids. Because the insert uses OR ROLLBACK, a
   * conflict on any bean undoes the beans already written in this call. An empty list writes no
   * rows.
   */
  @Override
  public List<Long> batchInsertLocalMusicBean(final List<LocalMusicBean> bean) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfLocalMusicBean.insertAndReturnIdsList(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the query at once on the calling thread and returns every row, highest id first; an empty
   * table gives an empty list. The cursor is closed and the pooled statement released in finally,
   * so both happen even when a column lookup throws.
   */
  @Override
  public List<LocalMusicBean> getLocalMusicListAsyn() {
    final String _sql = "SELECT * FROM local_songs ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
      final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // The list is sized up front to the cursor's row count.
      final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalMusicBean _item;
        _item = new LocalMusicBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final String _tmpSongId;
        _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
        _item.setSongId(_tmpSongId);
        final String _tmpSongName;
        _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        _item.setSongName(_tmpSongName);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _item.setAlbumName(_tmpAlbumName);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        _item.setArtistName(_tmpArtistName);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _item.setLocalUri(_tmpLocalUri);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpSelected;
        final int _tmp;
        // Any nonzero stored value reads as selected, e.g. 1 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the statement now but queries only when the Single is subscribed, and again on each new
   * subscription, on whatever scheduler the subscriber picks. Rows come back highest id first, as
   * in getLocalMusicListAsyn.
   */
  @Override
  public Single<List<LocalMusicBean>> getLocalMusicList() {
    final String _sql = "SELECT * FROM local_songs ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<LocalMusicBean>>() {
      // The statement is reused across subscriptions, so it is released only when this Callable is
      // garbage collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalMusicBean> call() throws Exception {
        // Only the cursor is closed after each run; the statement stays alive for later
        // subscriptions.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalMusicBean _item;
            _item = new LocalMusicBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _item.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _item.setAlbumName(_tmpAlbumName);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            _item.setArtistName(_tmpArtistName);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Once subscribed, emits the row whose local_id equals the argument. If several rows match, only
   * the first one the cursor returns is used; if none match, the Single fails with
   * EmptyResultSetException instead of emitting null.
   */
  @Override
  public Single<LocalMusicBean> findByLocalId(final long localId) {
    final String _sql = "SELECT * FROM local_songs WHERE local_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Single.fromCallable(new Callable<LocalMusicBean>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public LocalMusicBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final LocalMusicBean _result;
          // moveToFirst is false for an empty result, which leaves _result null for the check
          // below.
          if(_cursor.moveToFirst()) {
            _result = new LocalMusicBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _result.setLocalId(_tmpLocalId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _result.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _result.setSongName(_tmpSongName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _result.setAlbumName(_tmpAlbumName);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            _result.setArtistName(_tmpArtistName);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _result.setLocalUri(_tmpLocalUri);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _result.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _result.setSelected(_tmpSelected);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so an absent row is reported as an error carrying
          // the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Pages through the table highest id first. SQLite reads LIMIT a, b as offset a and count b:
   * offset 20 with limit 10 skips the 20 newest rows and returns the next 10, fewer on the last
   * page and none past the end.
   */
  @Override
  public Single<List<LocalMusicBean>> getLocalMusicList(final int offset, final int limit) {
    final String _sql = "SELECT * FROM local_songs ORDER BY ID DESC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Index 1 is the offset and index 2 the row count, matching the order in LIMIT ?, ?.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return Single.fromCallable(new Callable<List<LocalMusicBean>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalMusicBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalMusicBean _item;
            _item = new LocalMusicBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _item.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _item.setAlbumName(_tmpAlbumName);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            _item.setArtistName(_tmpArtistName);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits the number of rows in local_songs when subscribed; count(*) yields one row, holding 0
   * for an empty table.
   */
  @Override
  public Single<Integer> getCount() {
    final String _sql = "select count(*) from local_songs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Runs at once and returns the ids of rows matching both songName and localUri, so an empty list
   * means no such row and several ids mean duplicates. A null argument is bound as NULL, and since
   * = NULL is never true in SQL, it matches no rows and gives an empty list.
   */
  @Override
  public List<Long> checkExist(final String songName, final String localUri) {
    final String _sql = "select id from local_songs where song_name = ? and local_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (songName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, songName);
    }
    _argIndex = 2;
    if (localUri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localUri);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      // Each id is boxed; a NULL id would be added as a null element.
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row of local_songs in a transaction and returns how many rows were removed, 0
   * for an empty table. The shared statement is released after endTransaction so the next caller
   * can reuse it.
   */
  @Override
  public int clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  /**
   * Deletes rows whose local_uri equals the argument and returns the count removed; several rows
   * with the same uri all go, and a null uri matches nothing and returns 0. The argument is bound
   * after beginTransaction on the shared statement, which is released in finally whether or not
   * the delete succeeds.
   */
  @Override
  public int deleteByLocalUri(final String localUri) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalUri.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (localUri == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localUri);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLocalUri.release(_stmt);
    }
  }
}
