/*
 * Implements SongDao against the songs table through a RoomDatabase, with writes wrapped in
 * transactions and reads wrapped in RxJava Singles. insertSongBean writes through an INSERT OR
 * REPLACE adapter, while deleteSongBeanList uses a deletion adapter that removes local_songs rows
 * by id, not songs rows. findByMusicId and getPlayList bind their query when called, run it on
 * each subscription, and release it only when its Callable is garbage collected.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.bean.SongBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SongDao_Impl implements SongDao {
  private final RoomDatabase __db;

  /**
   * Writes SongBean rows; built once and reused by insertSongBean.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSongBean;

  /**
   * Deletes local_songs rows by their id; used by deleteSongBeanList.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalMusicBean;

  public SongDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongBean = new EntityInsertionAdapter<SongBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that conflicts on a unique or primary key constraint is deleted and
        // this one takes its place. nullif(?, 0) stores NULL in id for a bean whose id is 0.
        return "INSERT OR REPLACE INTO `songs`(`id`,`music_id`,`song_name`,`music_name`,`author`,`nick`,`album`,`local_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMusicId());
        if (value.getSongName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongName());
        }
        if (value.getMusicName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusicName());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthor());
        }
        if (value.getNick() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNick());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbum());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalUri());
        }
      }
    };
    this.__deletionAdapterOfLocalMusicBean = new EntityDeletionOrUpdateAdapter<LocalMusicBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so every other field of each bean is ignored.
        return "DELETE FROM `local_songs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Inserts or replaces one song inside a transaction; an exception skips
   * setTransactionSuccessful, so endTransaction rolls the write back.
   */
  @Override
  public void insertSongBean(final SongBean songBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongBean.insert(songBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes from local_songs the row with each bean's id, all in one transaction, so a failure
   * partway leaves none of them deleted. A bean whose id matches no row is skipped without error,
   * and an empty list deletes nothing.
   */
  @Override
  public void deleteSongBeanList(final List<LocalMusicBean> localBeans) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalMusicBean.handleMultiple(localBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * When subscribed, emits the first songs row with the given music_id, or fails with
   * EmptyResultSetException if none exists, since a Single cannot emit null.
   */
  @Override
  public Single<SongBean> findByMusicId(final long musicId) {
    final String _sql = "SELECT * FROM songs WHERE music_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, musicId);
    return Single.fromCallable(new Callable<SongBean>() {
      // Released only on garbage collection, because each new subscription reruns the same bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SongBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("music_name");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final SongBean _result;
          if(_cursor.moveToFirst()) {
            _result = new SongBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpMusicId;
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _result.setMusicId(_tmpMusicId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _result.setSongName(_tmpSongName);
            final String _tmpMusicName;
            _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            _result.setMusicName(_tmpMusicName);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _result.setAuthor(_tmpAuthor);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _result.setNick(_tmpNick);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _result.setAlbum(_tmpAlbum);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _result.setLocalUri(_tmpLocalUri);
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
   * Pages songs in ascending id order. SQLite reads LIMIT offset, size: offset 0 with size 20
   * returns the first 20 rows, and offset 20 returns rows 21 to 40, or fewer at the end.
   */
  @Override
  public Single<List<SongBean>> getPlayList(final int offset, final int size) {
    final String _sql = "SELECT * FROM songs ORDER BY ID LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    return Single.fromCallable(new Callable<List<SongBean>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SongBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("music_name");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          // Rows are read in cursor order, so the list keeps the ascending id order of the query.
          final List<SongBean> _result = new ArrayList<SongBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SongBean _item;
            _item = new SongBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpMusicId;
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _item.setMusicId(_tmpMusicId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpMusicName;
            _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            _item.setMusicName(_tmpMusicName);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.setAuthor(_tmpAuthor);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _item.setNick(_tmpNick);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _item.setAlbum(_tmpAlbum);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
