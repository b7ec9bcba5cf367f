/*
 * Room database base class that exposes the QrBeanStore DAO.
 */
package com.n.d.e.fragment

import androidx.room.RoomDatabase
import app.qr.QrBeanStore

abstract class QrDatabase : RoomDatabase() {
    abstract fun historyDao(): QrBeanStore
}
