/*
 * Hilt bindings for the main-thread coroutine dispatcher and the utm_medium string. Callers tell
 * them apart by their qualifier annotations, not by type.
 */
package com.zenribex.di

import android.content.Context
import com.zenribex.citysnap.R
import com.zenribex.util.MainCoroutineDispatcher
import com.zenribex.util.UtmMedium
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object ConciergeModule {
    @Provides
    @MainCoroutineDispatcher
    fun provideMainCoroutineDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * This binding has no scope, so each injection reads the string resource again from the
     * application context.
     */
    @Provides
    @UtmMedium
    fun provideUtmMedium(@ApplicationContext context: Context): String = context.getString(R.string.utm_medium)
}
