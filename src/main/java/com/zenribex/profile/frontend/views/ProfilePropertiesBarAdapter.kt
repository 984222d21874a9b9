/*
 * Binds one flat list of PropertyItem to property cards. While the shimmer is on, it binds a
 * configured number of blank placeholder cards instead. setData copies the list and turns the
 * shimmer off. A card shows "view all" only when its type differs from the previous item's type,
 * so items of one type must be adjacent for each group to get a single link. Taps go to
 * itemClickListener, and image loading is passed to the listener.
 */
package com.zenribex.profile.frontend.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.citysnap.R
import com.zenribex.common.ShimmerAdapter
import com.zenribex.core.view.HsImageView
import com.zenribex.snap.model.PropertyAddressItemDelegate
import java.text.NumberFormat
import java.util.Locale

/**
 * The property cards of the properties bar; the first card of each group carries its "view all".
 * The listener loads a card's image into its image view.
 */
class ProfilePropertiesBarAdapter(
    private val listener: (PropertyAddressItemDelegate, Int, HsImageView) -> Unit,
    private val itemClickListener: (PropertiesClick) -> Unit
) : ShimmerAdapter<ProfilePropertiesBarAdapter.Holder>() {
    private var items: List<PropertyItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: HsImageView = view.findViewById(R.id.property_card_image)
        val address: TextView = view.findViewById(R.id.property_card_address)
        val price: TextView = view.findViewById(R.id.property_card_price)
        val viewAll: TextView = view.findViewById(R.id.property_card_view_all)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<PropertyItem>) {
        // Copies the list, so later changes to the caller's list do not alter what is bound until
        // the next setData.
        items = data.toList()
        setShowShimmer(false)
    }

    /**
     * While shimmering, the count comes from shimmerConfig and not items, so binding must not
     * index items then.
     */
    override fun getItemCount() = if (showShimmer) shimmerConfig.itemCount else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.profile_property_card, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (showShimmer) {
            holder.image.setImageResource(R.drawable.gray_map_bg)
            // Blanks every text, so a recycled holder shows nothing left over from a real card.
            listOf(holder.address, holder.price, holder.viewAll).forEach { it.text = "" }
            return
        }
        val item = items[position]
        val property = item.propertyAddressItem
        holder.address.text = property.address
        // Formats in US dollars with no cents; for example, 650000 shows as "$650,000". A null
        // price leaves the text empty.
        holder.price.text = property.price?.let { NumberFormat.getCurrencyInstance(Locale.US).apply { maximumFractionDigits = 0 }.format(it) } ?: ""
        // For example, types [A, A, B] make positions 0 and 2 the first of their group, so only
        // those two cards show view all.
        val firstOfGroup = position == 0 || items[position - 1].propertyType != item.propertyType
        // INVISIBLE rather than GONE keeps the link's space in the card layout.
        holder.viewAll.visibility = if (firstOfGroup) View.VISIBLE else View.INVISIBLE
        // Listeners are set again on each bind, so a recycled holder reports the item now at its
        // position.
        holder.viewAll.setOnClickListener { itemClickListener(ViewAllClicked(item.propertyType)) }
        holder.itemView.setOnClickListener { itemClickListener(PropertyClicked(item.propertyType, property)) }
        // Passes the image view's layout width, so the listener can size the image it loads into
        // that view.
        listener(property, holder.image.layoutParams.width, holder.image)
    }
}
