/*
 * Room builds this database from the four entities and the converters, and each DAO gives one view
 * of it. Changing an entity while at version 1 needs a new version and a migration, or opening the
 * database fails.
 */
package com.zenredor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.chat3.ChatItemEntity
import app.container.ContainerEntity
import app.notification.NotificationEntity
import app.repository2.ContainerDao
import app.repository2.NotificationDao
import paging.RemoteKey

/**
 * The app's local store ("grip_db"): notifications, chats, paging keys and events (containers).
 */
@Database(entities = [NotificationEntity::class, ChatItemEntity::class, RemoteKey::class, ContainerEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class GripDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    abstract fun chatDao(): ChatDao

    /**
     * SyncDao has no entity of its own; it reads the chats table.
     */
    abstract fun syncDao(): SyncDao

    abstract fun containerDao(): ContainerDao
}
