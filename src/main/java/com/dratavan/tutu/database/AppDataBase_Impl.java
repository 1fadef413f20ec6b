/*
 * Implements the abstract database for Room: it lazily creates a single LocalMusicDao_Impl,
 * registers the local_songs and songs tables for invalidation, and supplies the open helper whose
 * delegate creates, drops and validates the schema. On a fresh file the delegate's createAllTables
 * builds both tables and their indices and records the schema hash. validateMigration compares
 * each table's expected shape with what is on disk. onOpen stores the database and starts
 * invalidation tracking before forwarding to registered callbacks. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package com.dratavan.tutu.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.dratavan.xchat_android_core.music.db.dao.LocalMusicDao;
import com.dratavan.xchat_android_core.music.db.dao.LocalMusicDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile, so the unlocked fast-path read sees a DAO fully published by another thread.
   */
  private volatile LocalMusicDao _localMusicDao;

  @Override
  public LocalMusicDao getLocalMusicDao() {
    if (_localMusicDao != null) {
      return _localMusicDao;
    } else {
      synchronized(this) {
        // Re-check under the lock, because two threads may both have seen null before entering.
        if(_localMusicDao == null) {
          _localMusicDao = new LocalMusicDao_Impl(this);
        }
        return _localMusicDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Queries observing a table not named here would not be told about writes to it.
    return new InvalidationTracker(this, "local_songs","songs");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate gets schema version 1. The first hash passed after the delegate equals the one
    // inserted into room_master_table, which lets a later open recognise this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_id` INTEGER NOT NULL, `song_id` TEXT, `song_name` TEXT, `album_name` TEXT, `artist_name` TEXT, `local_uri` TEXT, `year` TEXT, `duration` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
        // Index names and columns must match the Index entries built in validateMigration, or that
        // check fails.
        _db.execSQL("CREATE  INDEX `index_local_songs_local_id` ON `local_songs` (`local_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `music_id` INTEGER NOT NULL, `song_name` TEXT, `music_name` TEXT, `author` TEXT, `nick` TEXT, `album` TEXT, `local_uri` TEXT)");
        _db.execSQL("CREATE  INDEX `index_songs_music_id` ON `songs` (`music_id`)");
        _db.execSQL("CREATE  INDEX `index_songs_local_uri` ON `songs` (`local_uri`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aed8b97cc5c422612fcb531630ba0dc2\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `local_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `songs`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Forwards creation to each registered callback in list order; nothing happens when the
        // list is null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database and invalidation tracker are set up before any user onOpen callback runs.
        mDatabase = _db;
        AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Expected local_songs shape: column name, SQL type, NOT NULL flag and primary-key
        // position (1 for id, 0 for all others). The capacity of 10 matches the ten columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLocalSongs = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsLocalSongs.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalSongs.put("local_id", new androidx.room.util.TableInfo.Column("local_id", "INTEGER", true, 0));
        _columnsLocalSongs.put("song_id", new androidx.room.util.TableInfo.Column("song_id", "TEXT", false, 0));
        _columnsLocalSongs.put("song_name", new androidx.room.util.TableInfo.Column("song_name", "TEXT", false, 0));
        _columnsLocalSongs.put("album_name", new androidx.room.util.TableInfo.Column("album_name", "TEXT", false, 0));
        _columnsLocalSongs.put("artist_name", new androidx.room.util.TableInfo.Column("artist_name", "TEXT", false, 0));
        _columnsLocalSongs.put("local_uri", new androidx.room.util.TableInfo.Column("local_uri", "TEXT", false, 0));
        _columnsLocalSongs.put("year", new androidx.room.util.TableInfo.Column("year", "TEXT", false, 0));
        _columnsLocalSongs.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsLocalSongs.put("selected", new androidx.room.util.TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLocalSongs = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLocalSongs = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesLocalSongs.add(new androidx.room.util.TableInfo.Index("index_local_songs_local_id", false, Arrays.asList("local_id")));
        final androidx.room.util.TableInfo _infoLocalSongs = new androidx.room.util.TableInfo("local_songs", _columnsLocalSongs, _foreignKeysLocalSongs, _indicesLocalSongs);
        final androidx.room.util.TableInfo _existingLocalSongs = androidx.room.util.TableInfo.read(_db, "local_songs");
        // Any difference in columns, foreign keys or indices stops the open with both table
        // descriptions in the message.
        if (! _infoLocalSongs.equals(_existingLocalSongs)) {
          throw new IllegalStateException("Migration didn't properly handle local_songs(com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean).\n"
                  + " Expected:\n" + _infoLocalSongs + "\n"
                  + " Found:\n" + _existingLocalSongs);
        }
        // The same check for songs: eight columns, no foreign keys and two non-unique indices, on
        // music_id and local_uri.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSongs = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsSongs.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSongs.put("music_id", new androidx.room.util.TableInfo.Column("music_id", "INTEGER", true, 0));
        _columnsSongs.put("song_name", new androidx.room.util.TableInfo.Column("song_name", "TEXT", false, 0));
        _columnsSongs.put("music_name", new androidx.room.util.TableInfo.Column("music_name", "TEXT", false, 0));
        _columnsSongs.put("author", new androidx.room.util.TableInfo.Column("author", "TEXT", false, 0));
        _columnsSongs.put("nick", new androidx.room.util.TableInfo.Column("nick", "TEXT", false, 0));
        _columnsSongs.put("album", new androidx.room.util.TableInfo.Column("album", "TEXT", false, 0));
        _columnsSongs.put("local_uri", new androidx.room.util.TableInfo.Column("local_uri", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSongs = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesSongs.add(new androidx.room.util.TableInfo.Index("index_songs_music_id", false, Arrays.asList("music_id")));
        _indicesSongs.add(new androidx.room.util.TableInfo.Index("index_songs_local_uri", false, Arrays.asList("local_uri")));
        final androidx.room.util.TableInfo _infoSongs = new androidx.room.util.TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final androidx.room.util.TableInfo _existingSongs = androidx.room.util.TableInfo.read(_db, "songs");
        if (! _infoSongs.equals(_existingSongs)) {
          throw new IllegalStateException("Migration didn't properly handle songs(com.dratavan.xchat_android_core.music.db.bean.SongBean).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
      }
    }, "aed8b97cc5c422612fcb531630ba0dc2", "ce43d30f277cf9a7fae121031a796388");
    // Wires the callback into a SupportSQLite configuration that uses the file name from the
    // builder, then lets the configured factory create the helper.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_songs`");
      _db.execSQL("DELETE FROM `songs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending pages into the main file,
      // and its cursor is closed at once. VACUUM is skipped while an outer transaction is still
      // open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
