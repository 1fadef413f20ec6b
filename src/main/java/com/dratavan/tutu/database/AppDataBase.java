/*
 * Provides one process-wide Room database, stored in the file "qx.db", that exposes the local
 * music DAO. The first call to getInstance builds it, and the builder allows queries on the main
 * thread.
 */
package com.dratavan.tutu.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dratavan.xchat_android_core.music.db.dao.LocalMusicDao;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * <p>  本地音乐数据库 </p>
 */
public abstract class AppDataBase extends RoomDatabase {

    private static volatile AppDataBase instance;

    public static AppDataBase getInstance() {
        // The volatile field and the second null check inside the lock make concurrent first
        // callers build only one instance.
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BasicConfig.INSTANCE.getAppContext(), AppDataBase.class, "qx.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LocalMusicDao getLocalMusicDao();

}
