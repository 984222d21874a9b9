/*
 * Maps a property from JSON through Gson and presents it to the screens that need a header or a
 * map point. Being Serializable, it can go into the endpoint fragment's arguments, where a
 * non-null listingId selects the listing screen over the property screen.
 */
package com.zenribex.snap.model

import com.google.gson.annotations.SerializedName
import com.zenribex.core.api.ImageSize
import java.io.Serializable

/** A property as lists show it: where it is, its price and its photo, and the listing it opens. */
data class PropertyAddressItemDelegate(
    @SerializedName("id") val id: String,
    @SerializedName("address") val address: String,
    @SerializedName("price") val price: Long?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("latitude") private val lat: Double,
    @SerializedName("longitude") private val lng: Double,
    @SerializedName("suppressStreetView") val suppressStreetView: Boolean,
    @SerializedName("listingId") private val listing: Long?
) : HasListingHeaderInfo, HasLatLng, Serializable {
    /**
     * An empty URL counts as no photo. The size is ignored, so every size gets the same URL.
     */
    override fun getImageUrl(size: ImageSize): String? = imageUrl?.takeIf { it.isNotEmpty() }
    override fun getLatitude() = lat
    override fun getLongitude() = lng
    override fun suppressGoogleStreetView() = suppressStreetView
    override fun getFullStreetAddress() = address
    /**
     * Always null, so the city line stays empty for these items.
     */
    override fun getCityStateZip(): String? = null
    /**
     * A null price stays null; otherwise toInt keeps the Long's low 32 bits.
     */
    override fun getPriceInt() = price?.toInt()
    override fun getListingId() = listing
    /**
     * The id arrives as text, e.g. "123" gives 123, and anything non-numeric gives 0.
     */
    override fun getPropertyAddressId() = id.toLongOrNull() ?: 0L
}
