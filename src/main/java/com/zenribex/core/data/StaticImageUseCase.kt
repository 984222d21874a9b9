package com.zenribex.core.data

import com.zenribex.core.api.APIFacade
import com.zenribex.core.api.ImageSize
import javax.inject.Inject

/** Addresses of the map images that stand in for a property without a photo. */
class StaticImageUseCase @Inject constructor(private val apiFacade: APIFacade) {

    /** A satellite view of the place, or its street view. */
    fun staticImageUrl(latitude: Double, longitude: Double, size: ImageSize, streetView: Boolean): String =
        apiFacade.baseUrl + "images/" + (if (streetView) "streetview" else "satellite") +
            "_${latitude}_${longitude}_${size.name.lowercase()}.png"
}
