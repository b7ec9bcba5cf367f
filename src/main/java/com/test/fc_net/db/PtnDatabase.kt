package com.test.fc_net.db

import androidx.room.RoomDatabase
import app.ads.db.AdDao

/** Room database "net2__": ad units (ad_info) and VPN servers (ad_vp), version 2. Built as PtnDatabase_Impl. */
abstract class PtnDatabase : RoomDatabase() {
    abstract fun ptnDao(): AdDao
}
