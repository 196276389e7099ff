/*
 * Room database base class that adds a volatile flag recording whether it was opened.
 */
package com.netease.android.zennorio.db;

import androidx.room.RoomDatabase;

public  abstract class AbstractDataBase extends RoomDatabase {

    /*记录 database是否open了*/
    public volatile boolean opened;

}
