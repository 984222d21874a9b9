/*
 * Seven optional strings that travel in a Parcel. writeToParcel and CREATOR must keep the same
 * field order, because the parcel holds no field names.
 */
package com.zenribex.ads.listingads3.model.ordersummary

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

/** Where a visit came from, for the campaign that brought the user. */
data class HsPromoParams(
    val campaign: String? = null,
    val source: String? = null,
    val medium: String? = null,
    val term: String? = null,
    val content: String? = null,
    val date: String? = null,
    val salesUserId: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the fields in constructor order; a null field is written as a null string and is
        // read back as null.
        listOf(campaign, source, medium, term, content, date, salesUserId).forEach(dest::writeString)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HsPromoParams> {
            // Kotlin evaluates the seven readString calls left to right, so each value lands in
            // the field that was written at that position.
            override fun createFromParcel(p: Parcel) = HsPromoParams(
                p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<HsPromoParams>(size)
        }
    }
}

/** A builder with this device's medium and today's date filled in. */
fun promoBuilder(resources: Resources): Builder = Builder().defaultMedium(resources).defaultDate()
