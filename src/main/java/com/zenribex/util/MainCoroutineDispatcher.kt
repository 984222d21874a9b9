package com.zenribex.util

import javax.inject.Qualifier

/** The main-thread CoroutineDispatcher. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainCoroutineDispatcher
