/*
 * Renders the state held by the shared ExploreStateMachine. On view creation it sends its
 * arguments to the machine as actions, subscribes to the state to fill three text views, and then
 * asks for the current area. The screen is drawn only inside that subscription; newSavedSearch and
 * handleNewSettings just push actions, and the views change when the machine emits. newInstance
 * packs the saved search, mode and promotion into the arguments that onViewCreated reads back.
 */
package com.zenribex.explore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenribex.R
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.core.fragment.HsFragment
import com.zenribex.di.AggregatorEntryPoint
import com.zenribex.explore.model.HsSavedSearch
import com.zenribex.explore.model.MapSearchMode
import com.zenribex.explore.model.usecase.ExploreAction
import com.zenribex.explore.model.usecase.ExploreStateMachine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The Homes tab: the current area with the search mode, saved search and promotion it was given. */
class FragmentExplore : HsFragment() {
    @Inject lateinit var exploreStateMachine: ExploreStateMachine
    private val disposables = CompositeDisposable()

    override fun inject(entryPoint: AggregatorEntryPoint) = entryPoint.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_explore, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was built without arguments, so it must be
        // created through newInstance.
        val args = requireArguments()
        (args.getParcelable<HsSavedSearch>(SAVED_SEARCH_TAG))?.let { newSavedSearch(it) }
        // These actions are sent before the subscription starts. The state relay replays its
        // latest value, so the first emission already includes them.
        handleNewSettings(args.getParcelable(PROMO_PARAMS), args.getSerializable(MODE) as MapSearchMode?)
        // Each emission rewrites all three views from the full state. onDestroyView clears the
        // subscription, so it stops before the view goes away.
        disposables.add(exploreStateMachine.state.observeOn(AndroidSchedulers.mainThread()).subscribe { data ->
            val area = data.currentArea
            // Until an area arrives, the area line shows the loading string.
            view.findViewById<TextView>(R.id.explore_area).text =
                area?.let { getString(R.string.explore_area, it.name, it.forSaleCount, it.forRentCount) } ?: getString(R.string.loading)
            view.findViewById<TextView>(R.id.explore_mode).text = getString(
                when (data.mode) {
                    MapSearchMode.ALL_HOMES -> R.string.all_homes
                    MapSearchMode.FOR_RENT -> R.string.for_rent
                    MapSearchMode.FOR_SALE -> R.string.for_sale
                }
            )
            // Joins whichever of the saved-search name and the promotion campaign are present. For
            // example, "Downtown" and "spring" give "Downtown · spring"; with neither, the line is
            // empty.
            view.findViewById<TextView>(R.id.explore_search).text =
                listOfNotNull(data.savedSearch?.name, data.promoParams?.campaign).joinToString(" · ")
        })
        // LoadArea is sent last, after subscribing, and on every view creation, so the area is
        // requested again each time the view is rebuilt.
        exploreStateMachine.input.accept(ExploreAction.LoadArea)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable for the subscription made in the next
        // onViewCreated.
        disposables.clear()
        super.onDestroyView()
    }

    fun newSavedSearch(savedSearch: HsSavedSearch) {
        exploreStateMachine.input.accept(ExploreAction.SavedSearchChosen(savedSearch))
    }

    fun handleNewSettings(promoParams: HsPromoParams?, mode: MapSearchMode?) {
        // A null field means "keep the machine's current value", so an action with both fields
        // null would change nothing and is not sent.
        if (promoParams != null || mode != null) {
            exploreStateMachine.input.accept(ExploreAction.NewSettings(promoParams, mode))
        }
    }

    companion object {
        @JvmStatic
        val SAVED_SEARCH_TAG: String = FragmentExplore::class.java.name + ".SAVED_SEARCH"
        private const val PROMO_PARAMS = "PROMO_PARAMS_EXTRA"
        private const val MODE = "MODE"

        /**
         * Any argument may be null. It is stored and read back as null, so the machine keeps its
         * current value for that part of the state.
         */
        @JvmStatic
        fun newInstance(savedSearch: HsSavedSearch?, allHomes: MapSearchMode?, promoParams: HsPromoParams?) =
            FragmentExplore().apply {
                arguments = Bundle().apply {
                    putParcelable(SAVED_SEARCH_TAG, savedSearch)
                    putSerializable(MODE, allHomes)
                    putParcelable(PROMO_PARAMS, promoParams)
                }
            }
    }
}
