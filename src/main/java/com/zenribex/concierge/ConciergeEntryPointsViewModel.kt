/*
 * Turns the concierge subscription state held by the repository into a UI configuration for one of
 * three screens (the pro tab, the dashboard, or the listings screen), and turns the user's taps on
 * that UI into navigation events. loadEntryPoint runs on the main dispatcher, fetches the current
 * EntryPointState, picks the builder that matches the requested entry point type, and posts the
 * result to entryPointUIConfig. Each builder maps every subscription state to an
 * EntryPointUIConfig whose containers carry string and colour resource ids plus click lambdas.
 * Those lambdas call private methods that post Event values to separate LiveData streams, which
 * the view observes to navigate or show dialogs. The nested Factory builds the view model from
 * injected dependencies.
 */
package com.zenribex.concierge

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenribex.ads.gmb.model.HsProPlusCampaignType
import com.zenribex.citysnap.R
import com.zenribex.concierge.repository.ConciergeSubscriptionState.CANCELLED
import com.zenribex.concierge.repository.ConciergeSubscriptionState.ERROR
import com.zenribex.concierge.repository.ConciergeSubscriptionState.FAILED_PAYMENT
import com.zenribex.concierge.repository.ConciergeSubscriptionState.LIVE
import com.zenribex.concierge.repository.ConciergeSubscriptionState.PAUSED
import com.zenribex.concierge.repository.ConciergeSubscriptionState.PRE_PURCHASE
import com.zenribex.concierge.repository.ConciergeSubscriptionState.PROCESSING
import com.zenribex.concierge.repository.ConciergeSubscriptionState.UPCOMING_CANCELLATION
import com.zenribex.concierge.repository.EntryPointState
import com.zenribex.concierge.repository.EntryPointsRepository
import com.zenribex.core.api.UrlBuilder
import com.zenribex.core.event.Event
import com.zenribex.user.UserManager
import com.zenribex.util.MainCoroutineDispatcher
import com.zenribex.util.UtmMedium
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Holds no screen reference. All output goes through LiveData, so the view must subscribe to
 * entryPointUIConfig and to every event stream it wants to react to.
 */
class ConciergeEntryPointsViewModel(
    private val mainDispatcher: CoroutineDispatcher,
    private val entryPointsRepository: EntryPointsRepository,
    private val userManager: UserManager,
    private val urlBuilder: UrlBuilder,
    private val utmMedium: String
) : ViewModel() {

    /**
     * Holds the most recently built config. A later loadEntryPoint call replaces it, whichever
     * entry point type that call requests.
     */
    private val _entryPointUIConfig = MutableLiveData<EntryPointUIConfig>()
    val entryPointUIConfig: LiveData<EntryPointUIConfig> = _entryPointUIConfig

    /**
     * Fires when a PROCESSING entry point is tapped on the pro tab or the listings screen. The
     * view is expected to respond by calling showProcessingDialog with its own Context.
     */
    private val _showProcessingDialog = MutableLiveData<Event<Unit>>()
    val showProcessingDialog: LiveData<Event<Unit>> = _showProcessingDialog

    /**
     * Fires only from the first button of the dashboard's CANCELLED config.
     */
    private val _emitDownloadLeads = MutableLiveData<Event<Unit>>()
    val emitDownloadLeads: LiveData<Event<Unit>> = _emitDownloadLeads

    private val _openConciergeNewsFeed = MutableLiveData<Event<Unit>>()
    val openConciergeNewsFeed: LiveData<Event<Unit>> = _openConciergeNewsFeed

    private val _openLeads = MutableLiveData<Event<Unit>>()
    val openLeads: LiveData<Event<Unit>> = _openLeads

    private val _openSpecials = MutableLiveData<Event<Unit>>()
    val openSpecials: LiveData<Event<Unit>> = _openSpecials

    /**
     * Carries the update-payment URL rather than Unit, so the observer gets the destination with
     * the event.
     */
    private val _openUpdatePayment = MutableLiveData<Event<Uri>>()
    val openUpdatePayment: LiveData<Event<Uri>> = _openUpdatePayment

    /**
     * The value is set from inside the coroutine launched on mainDispatcher, which keeps
     * LiveData.setValue on the thread it requires, provided the injected dispatcher is the main
     * one.
     */
    fun loadEntryPoint(entryPointType: EntryPointType) {
        viewModelScope.launch(mainDispatcher) {
            // The repository is queried before the type is checked, so it is also called for types
            // that produce no config.
            val entryPointState = entryPointsRepository.getEntryPoint()
            // Any entry point type other than these three posts nothing and leaves the previous
            // config in place.
            when (entryPointType) {
                EntryPointType.PRO_TAB -> {
                    _entryPointUIConfig.value = createConfigForProTab(entryPointState = entryPointState)
                }
                EntryPointType.MY_DASHBOARD -> {
                    _entryPointUIConfig.value = createConfigForDashboard(entryPointState = entryPointState)
                }
                EntryPointType.MY_LISTINGS -> {
                    _entryPointUIConfig.value = createConfigForListings(entryPointState = entryPointState)
                }
                else -> {}
            }
        }
    }

    /**
     * Every branch fills proTabContent only. ERROR and PAUSED get a config that holds just the
     * state and no content.
     */
    private fun createConfigForProTab(entryPointState: EntryPointState): EntryPointUIConfig {
        val config: EntryPointUIConfig
        // Because config is a val assigned inside a when statement, the compiler requires every
        // subscription state to be handled. Adding a new enum value therefore needs a branch here
        // before this compiles.
        when (entryPointState.state) {
            ERROR,
            PAUSED -> {
                config = EntryPointUIConfig(entryPointState.state)
            }
            PROCESSING -> {
                config = EntryPointUIConfig(
                    entryPointState.state,
                    proTabContent = ProTabContainer(
                        titleTextId = R.string.my_concierge,
                        subtitleTextId = R.string.my_concierge_desc,
                        showNewTag = false,
                        clickListener = { setShowProcessingDialogEvent() }
                    )
                )
            }
            // Both states use the same try-concierge content, but only PRE_PURCHASE shows the new
            // tag. For example, a CANCELLED user sees the same title and subtitle without the tag.
            CANCELLED,
            PRE_PURCHASE -> {
                config = EntryPointUIConfig(
                    entryPointState.state,
                    proTabContent = ProTabContainer(
                        titleTextId = R.string.try_concierge,
                        subtitleTextId = R.string.try_concierge_desc,
                        showNewTag = entryPointState.state == PRE_PURCHASE,
                        clickListener = { viewSpecials() }
                    )
                )
            }
            // Shows a red subtitle but still opens the news feed on tap. On this screen there is
            // no direct update-payment action, unlike the dashboard and listings configs.
            FAILED_PAYMENT -> {
                config = EntryPointUIConfig(
                    entryPointState.state,
                    proTabContent = ProTabContainer(
                        titleTextId = R.string.my_concierge,
                        subtitleTextId = R.string.your_campaign_is_not_running,
                        showNewTag = false,
                        textColor = R.color.Red,
                        clickListener = { viewConciergeNewsFeed() }
                    )
                )
            }
            LIVE,
            UPCOMING_CANCELLATION -> {
                config = EntryPointUIConfig(
                    entryPointState.state,
                    proTabContent = ProTabContainer(
                        titleTextId = R.string.my_concierge,
                        subtitleTextId = R.string.my_concierge_desc,
                        showNewTag = false,
                        clickListener = { viewConciergeNewsFeed() }
                    )
                )
            }
        }
        return config
    }

    /**
     * Builds a dashboard config that can combine title, buttons, logo and video containers,
     * depending on the state. As in the pro tab builder, the compiler enforces that every state is
     * handled.
     */
    private fun createConfigForDashboard(entryPointState: EntryPointState): EntryPointUIConfig {
        val config: EntryPointUIConfig
        when (entryPointState.state) {
            ERROR,
            PAUSED -> {
                config = EntryPointUIConfig(entryPointState.state)
            }
            // There is no click handler here. The video container is added only when the
            // repository supplied a videoUrl; a null URL leaves videoContent null.
            PROCESSING -> {
                config = EntryPointUIConfig(
                    state = entryPointState.state,
                    titleContent = TitleContainer(
                        titleTextId = R.string.my_concierge,
                        subtitleTextId = R.string.dashboard_concierge_processing
                    ),
                    videoContent = entryPointState.videoUrl?.let { VideoContainer(videoUrl = it) }
                )
            }
            // This is the only dashboard state with a download-leads button. Its second button
            // opens specials.
            CANCELLED -> {
                config = EntryPointUIConfig(
                    entryPointState.state,
                    buttonsContent = ButtonsContainer(
                        firstTextId = R.string.dashboard_concierge_download,
                        firstClickListener = { downloadLeads() },
                        secondTextId = R.string.dashboard_concierge_specials,
                        secondClickListener = { viewSpecials() }
                    ),
                    titleContent = TitleContainer(
                        titleTextId = R.string.try_concierge,
                        subtitleTextId = R.string.dashboard_concierge_cancelled
                    ),
                    videoContent = entryPointState.videoUrl?.let { VideoContainer(videoUrl = it) }
                )
            }
            // Unlike the pro tab and listings builders, PRE_PURCHASE gets no content on the
            // dashboard, only the state.
            PRE_PURCHASE -> {
                config = EntryPointUIConfig(entryPointState.state)
            }
            // The title container has no titleTextId. It carries only the red paused subtitle and
            // an action that builds the update-payment URL when tapped. The buttons open the news
            // feed and the leads screen.
            FAILED_PAYMENT -> {
                config = EntryPointUIConfig(
                    state = entryPointState.state,
                    logoContent = LogoContainer(),
                    buttonsContent = ButtonsContainer(
                        R.string.dashboard_concierge_overview,
                        R.string.dashboard_concierge_leads,
                        { viewConciergeNewsFeed() },
                        { viewMyLeads() }
                    ),
                    titleContent = TitleContainer(
                        subtitleTextId = R.string.concierge_is_paused,
                        textColor = R.color.Red,
                        actionTextId = R.string.update_payment_text,
                        clickListener = { viewUpdatePayment() }
                    )
                )
            }
            // Uses the same two buttons as FAILED_PAYMENT, but the logo shows a live title with a
            // check icon and there is no title container.
            LIVE -> {
                config = EntryPointUIConfig(
                    state = entryPointState.state,
                    buttonsContent = ButtonsContainer(
                        R.string.dashboard_concierge_overview,
                        R.string.dashboard_concierge_leads,
                        { viewConciergeNewsFeed() },
                        { viewMyLeads() }
                    ),
                    logoContent = LogoContainer(
                        titleTextId = R.string.dashboard_concierge_live,
                        titleIcon = R.drawable.ic_check_black_24dp
                    )
                )
            }
            // Passes the repository's cancelledDate into the logo, so this is the only config that
            // carries that date.
            UPCOMING_CANCELLATION -> {
                config = EntryPointUIConfig(
                    state = entryPointState.state,
                    buttonsContent = ButtonsContainer(
                        R.string.dashboard_concierge_overview,
                        R.string.dashboard_concierge_leads,
                        { viewConciergeNewsFeed() },
                        { viewMyLeads() }
                    ),
                    logoContent = LogoContainer(
                        titleTextId = R.string.dashboard_concierge_upcoming,
                        titleIcon = R.drawable.ic_priority_high_black_24dp,
                        cancelledDate = entryPointState.cancelledDate
                    )
                )
            }
        }
        return config
    }

    /**
     * Written as a when expression that returns a value, which again forces every state to be
     * handled.
     */
    private fun createConfigForListings(entryPointState: EntryPointState): EntryPointUIConfig {
        return when (entryPointState.state) {
            ERROR,
            PAUSED -> {
                EntryPointUIConfig(state = entryPointState.state)
            }
            // The access-campaign row opens the processing dialog rather than the campaign,
            // because the campaign is still being processed.
            PROCESSING -> {
                EntryPointUIConfig(
                    state = entryPointState.state,
                    itemRowContent = ItemRowContainer(
                        titleTextId = R.string.access_concierge_campaign,
                        clickListener = { setShowProcessingDialogEvent() }
                    )
                )
            }

            // Shows a single specials button next to the cancelled subtitle. The video is added
            // only when a URL exists.
            CANCELLED -> {
                EntryPointUIConfig(
                    state = entryPointState.state,
                    buttonsContent = ButtonsContainer(
                        firstTextId = R.string.dashboard_concierge_specials,
                        firstClickListener = { viewSpecials() }),
                    titleContent = TitleContainer(
                        titleTextId = R.string.try_concierge,
                        subtitleTextId = R.string.advertise_listings_concierge_cancelled),
                    videoContent = entryPointState.videoUrl?.let { VideoContainer(videoUrl = it) }
                )
            }
            // Matches CANCELLED except for the subtitle resource, so the two states differ on this
            // screen only in their wording.
            PRE_PURCHASE -> {
                EntryPointUIConfig(
                    state = entryPointState.state,
                    buttonsContent = ButtonsContainer(
                        firstTextId = R.string.dashboard_concierge_specials,
                        firstClickListener = { viewSpecials() }
                    ),
                    titleContent = TitleContainer(
                        titleTextId = R.string.try_concierge,
                        subtitleTextId = R.string.advertise_listings_concierge_pre_purchase
                    ),
                    videoContent = entryPointState.videoUrl?.let { VideoContainer(videoUrl = it) })
            }
            // Offers only the red paused title with its update-payment action. There are no
            // buttons or logo.
            FAILED_PAYMENT -> {
                EntryPointUIConfig(
                    state = entryPointState.state,
                    titleContent = TitleContainer(
                        subtitleTextId = R.string.concierge_is_paused,
                        textColor = R.color.Red,
                        actionTextId = R.string.update_payment_text,
                        clickListener = { viewUpdatePayment() }
                    )
                )
            }
            // Uses the same row text as PROCESSING, but a tap opens the news feed instead of the
            // processing dialog.
            LIVE,
            UPCOMING_CANCELLATION -> {
                EntryPointUIConfig(
                    state = entryPointState.state,
                    itemRowContent = ItemRowContainer(
                        R.string.access_concierge_campaign,
                        clickListener = { viewConciergeNewsFeed() }
                    )
                )
            }
        }
    }

    /**
     * This method and the posting methods below are reached only through the click lambdas built
     * above. Each call wraps a new Event around Unit or the payment URL.
     */
    private fun viewConciergeNewsFeed() {
        _openConciergeNewsFeed.value = Event(Unit)
    }

    private fun downloadLeads() {
        _emitDownloadLeads.value = Event(Unit)
    }

    private fun viewMyLeads() {
        _openLeads.value = Event(Unit)
    }

    private fun viewSpecials() {
        _openSpecials.value = Event(Unit)
    }

    /**
     * The URL is built at tap time from the current user details rather than when the config is
     * created. The notification-settings source is passed as null and the campaign type is fixed
     * to Concierge.
     */
    private fun viewUpdatePayment() {
        _openUpdatePayment.value = Event(
            urlBuilder.getUpdatePaymentMethodUrl(
                agentData = userManager.getMyUserDetails(),
                notificationSettingsFrom = null,
                campaignType = HsProPlusCampaignType.Concierge
            )
        )
    }

    private fun setShowProcessingDialogEvent() {
        _showProcessingDialog.value = Event(Unit)
    }

    /**
     * The caller supplies the Context, so the view model keeps no reference to one. The dialog
     * shows only a message and adds no buttons.
     */
    fun showProcessingDialog(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.concierge_subscription_processing)
            .show()
    }

    /**
     * The qualifiers choose which CoroutineDispatcher and String bindings are injected. The
     * factory keeps them and hands them to every view model it creates.
     */
    class Factory @Inject constructor(
        private val entryPointsRepository: EntryPointsRepository,
        private val userManager: UserManager,
        private val urlBuilder: UrlBuilder,
        @MainCoroutineDispatcher private val mainDispatcher: CoroutineDispatcher,
        @UtmMedium private val utmMedium: String
    ) : ViewModelProvider.Factory {

        /**
         * Passes the injected values in the constructor's parameter order: dispatcher, repository,
         * user manager, URL builder, then the medium string.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ConciergeEntryPointsViewModel(
                mainDispatcher,
                entryPointsRepository,
                userManager,
                urlBuilder,
                utmMedium
            ) as T
        }
    }
}
