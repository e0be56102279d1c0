/*
 * Room calls onCreate only when it creates the database, not on each open, so the log entry marks
 * a fresh database.
 */
package database

import android.util.Log
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Notes in the log when the local database is created (first start, or after a destructive
 * migration dropped the old one).
 */
class DatabaseCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        Log.i("GripDatabase", "created, version ${db.version}")
    }
}
