/*
 * Provides one INetMonster for the whole app, obtained from NetMonsterFactory with the application
 * context so it is not tied to any single screen.
 */
package com.daldetec.app.di

import android.content.Context
import cz.lorrolin.netmonster.core.INetMonster
import cz.lorrolin.netmonster.core.NetMonsterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetMonsterModule {
    @Provides
    @Singleton
    fun provideNetMonster(@ApplicationContext context: Context): INetMonster = NetMonsterFactory.get(context)
}
