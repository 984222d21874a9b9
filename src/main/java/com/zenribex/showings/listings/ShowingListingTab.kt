/*
 * Gives the two showing listing tabs a fixed position and title resource, and parcels each tab as
 * its constant name.
 */
package com.zenribex.showings.listings

import android.os.Parcel
import android.os.Parcelable
import com.zenribex.citysnap.R
import com.zenribex.core.attributes.Positioned
import com.zenribex.core.attributes.ResTitled

enum class ShowingListingTab(
    override val position: Int,
    override val titleRes: Int
) : Positioned, ResTitled, Parcelable {

    Report(0, R.string.showing_activity_report),
    Settings(1, R.string.showing_settings),
    ;

    override fun describeContents(): Int = 0

    // Tabs are parcelled by their constant name
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowingListingTab> = object : Parcelable.Creator<ShowingListingTab> {
            // The non-null assertion and valueOf both throw unless the next string in the parcel
            // exactly matches a constant name, such as "Report".
            override fun createFromParcel(parcel: Parcel): ShowingListingTab =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<ShowingListingTab?> = arrayOfNulls(size)
        }
    }
}
