package com.zenribex.util

import javax.inject.Qualifier

/** The utm_medium that links opened from the app carry. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UtmMedium
