/*
 * Renders the profile screen's horizontal bar of property cards, grouped under tabs for listings,
 * favorites, recently viewed and snaps. A caller feeds view states into render. A visible state
 * stores the user delegate and rebuilds both the tabs and the single flat item list the recycler
 * shows, passing per-tab counts so tabs and list stay in step. Taps on cards and on view-all are
 * turned into ProfileAction values and handed to clickHandler, while image subscriptions live in
 * one CompositeDisposable tied to window attachment.
 */
package com.zenribex.profile.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenribex.agent.fragment.ListingAdminState
import com.zenribex.citysnap.R
import com.zenribex.common.LinearLayoutManagerWithSmoothScroller
import com.zenribex.common.ShimmerAdapter
import com.zenribex.core.ZenriBexApplication
import com.zenribex.core.api.ImageSize
import com.zenribex.core.data.StaticImageUseCase
import com.zenribex.core.view.HsImageView
import com.zenribex.databinding.ProfilePropertiesBinding
import com.zenribex.profile.frontend.viewmodel.ProfileAction
import com.zenribex.profile.frontend.viewmodel.ViewAdminPanelAction
import com.zenribex.profile.frontend.viewmodel.ViewAllFavoritesAction
import com.zenribex.profile.frontend.viewmodel.ViewAllMyListingsAction
import com.zenribex.profile.frontend.viewmodel.ViewAllRecentlyViewedAction
import com.zenribex.profile.frontend.viewmodel.ViewAllSnapsAction
import com.zenribex.profile.frontend.viewmodel.ViewListingAction
import com.zenribex.snap.view.viewproperty.ViewPropertyImageListener
import com.zenribex.user.api.model.HsUserDetailsDelegate
import com.zenribex.util.HSDividerItemDecoration
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PropertiesBarSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Injected in init, before any card can be bound, because the image listener needs it.
     */
    @Inject
    lateinit var staticImageUseCase: StaticImageUseCase

    /**
     * Receives every action built from a tap; while it is null, taps are dropped.
     */
    var clickHandler: ((ProfileAction) -> Unit)? = null
    /**
     * Set only by a visible state in render; a tap that arrives before that reads an uninitialized
     * lateinit and throws.
     */
    private lateinit var delegate: HsUserDetailsDelegate

    /**
     * A var because a disposed composite cannot be reused; onAttachedToWindow swaps in a fresh
     * one.
     */
    private var disposables = CompositeDisposable()
    /**
     * Rebuilt on each data update and copied with toList when a tap builds the admin-panel action,
     * so the action never holds this list.
     */
    private var adminStates: ArrayList<ListingAdminState> = ArrayList()
    /**
     * Throws if read before init has inflated the layout.
     */
    val binding: ProfilePropertiesBinding get() = requireNotNull(_binding)

    /**
     * The time marker shows only when street view is not suppressed. The lambda reads the
     * disposables field at bind time, so cards bound after a reattach use the new composite.
     */
    private val propertiesAdapter: ProfilePropertiesBarAdapter = ProfilePropertiesBarAdapter(
        listener = { propertyAddressItemDelegate, imageWidth, imageView ->
            imageView.setHasImage(
                propertyAddressItemDelegate,
                ImageSize.MEDIUM,
                HsImageView.DefaultImage.LT_GRAY,
                propertyAddressItemDelegate.suppressGoogleStreetView(),
                ViewPropertyImageListener(
                    context = imageView.context,
                    view = imageView,
                    staticImageUseCase = staticImageUseCase,
                    viewDisposables = disposables,
                    listingHeaderInfo = propertyAddressItemDelegate,
                    imageWidth = imageWidth,
                    displayTimeMarker = !propertyAddressItemDelegate.suppressGoogleStreetView(),
                    displayZenribexLogo = false
                )
            )
        },
        itemClickListener = { propertiesClick ->
            val action: ProfileAction = when (propertiesClick) {
                is ViewAllClicked -> when (propertiesClick.propertyType) {
                    // Both listing kinds open the same view-all action.
                    PropertyType.MY_LISTING -> ViewAllMyListingsAction(delegate)
                    PropertyType.LISTING -> ViewAllMyListingsAction(delegate)
                    PropertyType.FAVORITE -> ViewAllFavoritesAction(delegate)
                    PropertyType.RECENTLY_VIEWED -> ViewAllRecentlyViewedAction(delegate)
                    PropertyType.SNAP -> ViewAllSnapsAction(delegate)
                }
                is PropertyClicked -> when (propertiesClick.propertyType) {
                    // A tap on one of the user's own listings opens the admin panel with a
                    // snapshot of adminStates. Every other kind opens the listing itself.
                    PropertyType.MY_LISTING -> ViewAdminPanelAction(adminStates.toList(), propertiesClick.propertyAddressItemDelegate)
                    else -> ViewListingAction(propertiesClick.propertyAddressItemDelegate, delegate)
                }
            }
            clickHandler?.invoke(action)
        })

    private var _binding: ProfilePropertiesBinding? = null

    /**
     * Injection must come first so staticImageUseCase is ready; inflate attaches the binding's
     * views to this layout.
     */
    init {
        (context.applicationContext as ZenriBexApplication).component.inject(this)
        propertiesAdapter.setShimmerConfig(ShimmerAdapter.getDefaultShimmerConfig())
        _binding = ProfilePropertiesBinding.inflate(LayoutInflater.from(context), this)

        val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.me_tab_list_divider)
        with(binding.listingsRecyclerView) {
            adapter = propertiesAdapter
            // The count check keeps the divider from being added a second time.
            if (dividerDrawable != null && itemDecorationCount == 0)
                addItemDecoration(
                    HSDividerItemDecoration(
                        dividerDrawable,
                        HSDividerItemDecoration.DividerItemOrientation.HORIZONTAL
                    )
                )
            layoutManager = LinearLayoutManagerWithSmoothScroller(context)
            addOnScrollListener(TabSyncedScrollListener())
            // Layout stays held off until updateView delivers the first data.
            suppressLayout(true)
        }
    }

    /**
     * Gone hides the whole section. Loading shows the section with the adapter's shimmer and the
     * list hidden. Visible stores the delegate, rebuilds the content and shows both.
     */
    fun render(newState: ProfilePropertiesViewState) {
        when (newState) {
            ProfilePropertiesGone -> visibility = View.GONE
            ProfilePropertiesLoading -> {
                propertiesAdapter.setShowShimmer(true)
                binding.listingsRecyclerView.visibility = View.GONE
                visibility = View.VISIBLE
            }
            is ProfilePropertiesVisible -> {
                delegate = newState.delegate
                updateView(newState.allProperties)
                binding.listingsRecyclerView.visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Tabs are rebuilt in the fixed order listings, favorites, recently viewed, snaps, skipping
     * empty groups. The counts follow that order, and the items are concatenated in it. Example: 2
     * listings, 0 favorites and 3 recent give tabs [Listings, Recently viewed], counts [2, 3] and
     * 5 items, where items 0–1 belong to the first tab and 2–4 to the second.
     */
    private fun updateView(allProperties: AllProperties) {
        with(binding.listingsTabLayout) {
            removeAllTabs()

            val itemCountsByTab: ArrayList<Int> = ArrayList()

            val allListingItems: ArrayList<PropertyItem> = ArrayList()
            val snapProperties = allProperties.snapProperties.properties
            val favoriteProperties = allProperties.favoriteProperties.properties
            val recentlyViewedProperties = allProperties.recentlyViewedProperties.properties
            val myListingProperties = allProperties.myListingProperties.properties

            if (myListingProperties.isNotEmpty()) {
                addTab(newTab().setText(R.string.listings))
                itemCountsByTab.add(myListingProperties.size)
                allListingItems.addAll(myListingProperties)
                // A fresh list each time, so admin states from an earlier update never linger.
                adminStates = ArrayList()
                myListingProperties
                    .forEach { propertyItem ->
                        adminStates.add(ListingAdminState(propertyItem.propertyAddressItem))
                    }
            }
            if (favoriteProperties.isNotEmpty()) {
                addTab(newTab().setText(R.string.favorites))
                itemCountsByTab.add(favoriteProperties.size)
                allListingItems.addAll(favoriteProperties)
            }
            if (recentlyViewedProperties.isNotEmpty()) {
                addTab(newTab().setText(R.string.recently_viewed))
                itemCountsByTab.add(recentlyViewedProperties.size)
                allListingItems.addAll(recentlyViewedProperties)
            }
            if (snapProperties.isNotEmpty()) {
                addTab(newTab().setText(R.string.snaps))
                itemCountsByTab.add(snapProperties.size)
                allListingItems.addAll(snapProperties)
            }
            // With no items the tabs are hidden, but setData still runs with the empty list and
            // clears the old cards.
            if (allListingItems.isEmpty()) {
                binding.listingsTabLayout.visibility = View.GONE
            } else {
                binding.listingsTabLayout.visibility = View.VISIBLE
                binding.listingsRecyclerView.setTabLayout(binding.listingsTabLayout)
                binding.listingsRecyclerView.setCountItemsByTabIndex(itemCountsByTab)
            }
            // Releases the suppression set in init, once there is data to lay out.
            if (binding.listingsRecyclerView.isLayoutSuppressed) {
                binding.listingsRecyclerView.suppressLayout(false)
            }
            // This is the same instance as propertiesAdapter, set in init.
            val adapter = binding.listingsRecyclerView.adapter as ProfilePropertiesBarAdapter
            adapter.setData(allListingItems)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only replaces the composite after a detach has disposed it, so a first attach keeps the
        // original.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
    }

    override fun onDetachedFromWindow() {
        // Disposing before super cancels pending image work for a view that is leaving the window.
        disposables.dispose()
        super.onDetachedFromWindow()
    }
}
