/*
 * Builds the single Room database and hands its DAOs to the repositories.
 */
package com.daldetec.app.di

import android.content.Context
import androidx.room.Room
import com.daldetec.app.data.local.AppDatabase
import com.daldetec.app.data.local.dao.CellRecordDao
import com.daldetec.app.data.local.dao.ConfigDao
import com.daldetec.app.data.local.dao.SessionDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * One Room instance in the file daldetec.db. The callback writes the settings row on a fresh
     * install; without it, ConfigRepository.config would emit nothing until update writes a row.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "daldetec.db")
            .addCallback(AppDatabase.DefaultConfigCallback)
            .build()

    /**
     * The DAO providers are unscoped, but each reads from the one singleton database.
     */
    @Provides
    fun provideSessionDao(db: AppDatabase): SessionDao = db.sessionDao()

    @Provides
    fun provideCellRecordDao(db: AppDatabase): CellRecordDao = db.cellRecordDao()

    @Provides
    fun provideConfigDao(db: AppDatabase): ConfigDao = db.configDao()
}
