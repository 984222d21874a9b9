/*
 * Renders a card with a three-by-two price and date summary, a table of property history rows, and
 * a follow toggle for price-change notifications. Callers feed it through public setters: the
 * listing or property delegate, the summary data, the history list and the ListingDetailStore. The
 * view's own visibility comes from two flags that record whether the summary and the table are
 * shown. The delegates should be set before setHasListingHistory, because addRow reads them to
 * decide which rows link to another listing. Clicking a linked row looks the listing up in the
 * store; on a miss the id is remembered and the fragment opens when a matching ListingDetailEvent
 * reaches onItemUpdated.
 */
package com.zenribex.snap.view.viewendpoint;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenribex.R;
import com.zenribex.core.ZenriBexApplication;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.snap.api.model.HsListingDetail;
import com.zenribex.snap.api.model.HsPropertyHistoryGroup;
import com.zenribex.snap.api.model.ListingDetailDelegate;
import com.zenribex.snap.api.model.PropertyDetailDelegate;
import com.zenribex.snap.api.model.PropertyHistoryItem;
import com.zenribex.snap.cache.ListingDetailStore;
import com.zenribex.snap.event.ListingDetailEvent;
import com.zenribex.snap.fragment.FragmentEndpointAbstract;
import com.zenribex.snap.model.HasListingHeaderInfo;
import com.zenribex.snap.model.HasListingHistory;
import com.zenribex.snap.model.SListingStatus;
import com.zenribex.snap.model.SpecialFeature;
import com.zenribex.user.LoggedOutActivity;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetailsDelegate;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * View showing chain of property history and historical listings
 */
public class ViewEndpointHistory extends LinearLayout {

    /**
     * Source of the values read by setHasHistorySummaryData: list date, status set and original
     * price are required, the close date is needed only for closed listings, and days on market
     * only when it is not suppressed.
     */
    public interface HasHistorySummaryData {
        Date getListDate();
        Set<SListingStatus> getSListingStatusSet();
        Date getCloseDate();
        Integer getDaysOnMarket();
        Boolean showDaysOnZenribex();
        Boolean suppressDaysOnMarket();
        Integer getOriginalPrice();
        Integer getPriceInt();
        Set<SpecialFeature> getSpecialFeatureSet();
    }

    /**
     * Summary grid filled by setHasHistorySummaryData; whether it is shown is mirrored in
     * summaryVisible.
     */
    @BindView(R.id.endpointThreeByTwo) ViewEndpointThreeByTwo endpointThreeByTwo;
    /**
     * Follow toggle, hidden whenever a null delegate is passed to either delegate setter.
     */
    @BindView(R.id.endpointHistoryButtonNotifications) Button endpointHistoryButtonNotifications;
    @BindView(R.id.endpointHistoryViewNotificationsDivider) View endpointHistoryViewNotificationsDivider;

    /**
     * Shown only when both the summary and the history table are visible, so it separates them.
     */
    @BindView(R.id.endpointHistorySpacer) View endpointHistorySpacer;

    /**
     * Receives one inflated row per history item; historyListVisible mirrors its visibility.
     */
    @BindView(R.id.endpointHistoryTableLayout) TableLayout endpointHistoryTableView;

    /**
     * Shown instead of the summary when the listing is not closed and its special features contain
     * COMING_SOON.
     */
    @BindView(R.id.coming_soon) LinearLayout endpointComingSoon;

    /**
     * Released in onDetachedFromWindow.
     */
    private Unbinder unbinder;
    /**
     * Combined with historyListVisible by hideOrShowHistory; when both are false the whole view is
     * GONE.
     */
    private boolean summaryVisible = false;
    private boolean historyListVisible = false;

    /**
     * Default-locale currency with no fraction digits, so 350000 formats as "$350,000" in a US
     * locale.
     */
    private NumberFormat currencyFormat;
    /**
     * Fixed pattern for row dates, so a date in March 2021 prints as 03/05/21; the summary uses
     * the device's date format instead.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "MM/dd/yy", Locale.US);

    /**
     * Holds only the rows added by addRow, so setHasListingHistory can remove exactly those and
     * leave the table's other children in place.
     */
    private List<View> rows;

    /**
     * Left, top and right padding captured once at start-up; the delegate setters change only the
     * bottom padding and reuse these three values.
     */
    private int [] padding;

    @Inject APIFacade apiFacade;
    @Inject UserManager userManager;
    @Inject Bus bus;

    /**
     * When both delegates are set, this one wins in the follow handler and in the row-link checks.
     */
    private ListingDetailDelegate mListingDetailDelegate;
    private PropertyDetailDelegate mPropertyDetailDelegate;
    /**
     * Group of the most recently clicked linked row, kept so onItemUpdated can pass it along when
     * the listing arrives later.
     */
    private HsPropertyHistoryGroup hsPropertyHistoryGroup;
    /**
     * Must be supplied through setListingDetailStore before a linked row is clicked, because
     * getListingForListingId reads it.
     */
    private ListingDetailStore mListingDetailStore;

    /**
     * Id of the listing whose detail is awaited; getListingForListingId and onItemUpdated set it
     * to -1 once nothing is pending, and it starts at 0.
     */
    private long mHistoricalListingIdToWaitFor;
    /**
     * The other two constructors delegate here, so initialize runs exactly once for every way the
     * view is built.
     */
    public ViewEndpointHistory(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public ViewEndpointHistory(final Context context) {
        this(context, null);
    }

    public ViewEndpointHistory(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Injection comes first so apiFacade and userManager exist before the click listener can use
     * them; inflate must precede ButterKnife.bind so the bound ids exist.
     */
    private void initialize(final Context context) {
        ((ZenriBexApplication) context.getApplicationContext())
                .getComponent()
                .inject(this);

        // Inflates the layout directly into this LinearLayout, so its children become this view's
        // children.
        inflate(context, R.layout.endpoint_history, this);
        setOrientation(VERTICAL);

        unbinder = ButterKnife.bind(this);

        currencyFormat = NumberFormat.getCurrencyInstance();
        currencyFormat.setMaximumFractionDigits(0);

        rows = new LinkedList<>();

        // Read before any setPadding call, so these are the padding values from the XML
        // attributes.
        padding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight()};

        endpointHistoryButtonNotifications.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Unverified users are sent to the logged-out screen with the FollowHomes reason,
                // and nothing is toggled.
                if (!userManager.isVerified()) {
                    LoggedOutActivity.startLoggedOutActivityForReason(getContext(), LoggedOutActivity.Reason.FollowHomes);
                    return;
                }

                // With no delegate there is nothing to follow, so the click is ignored.
                if (mListingDetailDelegate == null && mPropertyDetailDelegate == null) {
                    return;
                }

                boolean followOn;

                if (mListingDetailDelegate != null) {
                    // The local flag and the button label change before the API call is made, so
                    // the button shows the new state at once.
                    followOn = !mListingDetailDelegate.isFollowed();
                    mListingDetailDelegate.setFollowed(followOn);
                    tryUpdateEndpointHistoryButtonNotificationsText(mListingDetailDelegate);

                    apiFacade.followPropertyAddress(
                            mListingDetailDelegate.getPropertyAddressId(),
                            mListingDetailDelegate.getPropertyId(),
                            followOn);
                }

                else {
                    followOn = !mPropertyDetailDelegate.isFollowed();
                    mPropertyDetailDelegate.setFollowed(followOn);
                    tryUpdateEndpointHistoryButtonNotificationsText(mPropertyDetailDelegate);


                    apiFacade.followPropertyAddress(
                            mPropertyDetailDelegate.getPropertyAddressId(),
                            mPropertyDetailDelegate.getPropertyId(),
                            followOn);
                }

                // followOn is the new state: turning it on names the user's email in the toast,
                // turning it off shows a fixed message.
                if (followOn) {
                    String toastMessage = "You will receive updates at: " + userManager.getMyUserDetails().getEmail();

                    Toast.makeText(getContext(),
                            toastMessage,
                            Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(getContext(),
                            "You will no longer receive updates.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens for ListingDetailEvent (onItemUpdated) while in the window.
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        bus.unregister(this);
        // Unbinding releases the ButterKnife view bindings when the view leaves the window.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets whether three by two is shown or not
     * @param visible whether the summary is shown
     */
    private void showSummary(boolean visible) {
        if (visible) {
            endpointThreeByTwo.setVisibility(View.VISIBLE);
        } else {
            endpointThreeByTwo.setVisibility(View.GONE);
        }
        this.summaryVisible = visible;
        // Each visibility change recomputes the spacer and the whole view's visibility.
        hideOrShowHistory();
    }

    /**
     * Set whether history list is shown or not
     * @param visible whether the history list is shown
     */
    private void showHistoryList(boolean visible) {

        if (visible) {
            endpointHistoryTableView.setVisibility(View.VISIBLE);
        } else {
            endpointHistoryTableView.setVisibility(View.GONE);
        }
        this.historyListVisible = visible;
        hideOrShowHistory();
    }

    /**
     * This checks the visibility of the subview and sets whether this is hidden or shown
     */
    private void hideOrShowHistory() {

        // Both visible: spacer shown. Exactly one visible: spacer hidden, view shown. Neither
        // visible: the whole card is GONE.
        if (summaryVisible || historyListVisible) {
            if (summaryVisible && historyListVisible) {
                endpointHistorySpacer.setVisibility(View.VISIBLE);
            } else {
                endpointHistorySpacer.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Sets the listing used for the notifications button and updates the button and padding.
     *
     * @param listingDetailDelegate the listing, or null to hide the notifications button
     */
    public void setListingDetailDelegate(final ListingDetailDelegate listingDetailDelegate) {

        // A null listing hides the button and its divider and switches to the larger bottom
        // padding; the stored delegate field is left unchanged.
        if (listingDetailDelegate == null) {
            endpointHistoryViewNotificationsDivider.setVisibility(View.GONE);
            endpointHistoryButtonNotifications.setVisibility(View.GONE);
            setPadding(padding[0],
                    padding[1],
                    padding[2],
                    getResources().getDimensionPixelSize(com.zenribex.citysnap.R.dimen.endpointCardBottomPaddingLarge));
            return;
        }

        this.mListingDetailDelegate = listingDetailDelegate;

        endpointHistoryViewNotificationsDivider.setVisibility(View.VISIBLE);
        endpointHistoryButtonNotifications.setVisibility(View.VISIBLE);

        // With the button visible, the standard bottom padding is used instead.
        setPadding(padding[0],
                padding[1],
                padding[2],
                getResources().getDimensionPixelSize(com.zenribex.citysnap.R.dimen.endpointCardBottomPaddingStandard));

        // Sets the label to match the listing's current follow state.
        tryUpdateEndpointHistoryButtonNotificationsText(mListingDetailDelegate);
    }

    /**
     * Property counterpart of setListingDetailDelegate, with the same null handling, padding and
     * label update.
     */
    public void setPropertyDetailDelegate(final PropertyDetailDelegate propertyDetailDelegate) {

        if (propertyDetailDelegate == null) {
            endpointHistoryViewNotificationsDivider.setVisibility(View.GONE);
            endpointHistoryButtonNotifications.setVisibility(View.GONE);
            setPadding(padding[0],
                    padding[1],
                    padding[2],
                    getResources().getDimensionPixelSize(com.zenribex.citysnap.R.dimen.endpointCardBottomPaddingLarge));
            return;
        }

        this.mPropertyDetailDelegate = propertyDetailDelegate;

        endpointHistoryViewNotificationsDivider.setVisibility(View.VISIBLE);
        endpointHistoryButtonNotifications.setVisibility(View.VISIBLE);

        setPadding(padding[0],
                padding[1],
                padding[2],
                getResources().getDimensionPixelSize(com.zenribex.citysnap.R.dimen.endpointCardBottomPaddingStandard));

        tryUpdateEndpointHistoryButtonNotificationsText(mPropertyDetailDelegate);
    }

    /**
     * Update the follow button text
     *
     * @param hasListingHistory the listing or property detail object
     */
    public void tryUpdateEndpointHistoryButtonNotificationsText(HasListingHistory hasListingHistory) {

        // A null argument leaves the label unchanged.
        if (hasListingHistory == null) {
            return;
        }

        // The label offers the opposite of the current state: followed shows the turn-off text,
        // unfollowed offers price-change notifications.
        if (hasListingHistory.isFollowed()) {
            endpointHistoryButtonNotifications.setText(com.zenribex.citysnap.R.string.turnOffNotifications);
        } else {
            endpointHistoryButtonNotifications.setText(com.zenribex.citysnap.R.string.notifyMeOfPriceChanges);
        }
    }

    /**
     *  Set the data on the three by two view and show or hide this view
     *
     * @param hasHistorySummaryData Object with interface to supply history data
     *
     */
    public void setHasHistorySummaryData(final HasHistorySummaryData hasHistorySummaryData) {
        // Null data hides the summary, and the whole card too if the history table is also hidden.
        if (hasHistorySummaryData == null) {
            showSummary(false);
            return;
        }

        final Date listDate = hasHistorySummaryData.getListDate();
        final Set<SListingStatus> sListingStatusSet = hasHistorySummaryData.getSListingStatusSet();
        final Set<SpecialFeature> specialFeatureSet = hasHistorySummaryData.getSpecialFeatureSet();
        final Integer originalPrice = hasHistorySummaryData.getOriginalPrice();

        // Without a status set, original price or list date the grid cannot be filled, so the
        // summary is hidden.
        if (sListingStatusSet == null
                || originalPrice == null
                || listDate == null) {

            showSummary(false); //Can't show without list date, status, & original price
            return;
        }

        String priceTagText;
        String priceTagTextLabel;
        String priceTagNumber = "";
        final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());

        // An empty status set falls through to the else branch and hides the summary.
        if (sListingStatusSet.size() > 0) {

            // CLOSED takes precedence over any other status in the set; a closed listing with no
            // close date hides the summary.
            if (sListingStatusSet.contains(SListingStatus.CLOSED)) {
                final Date closeDate = hasHistorySummaryData.getCloseDate();

                if (closeDate == null) {
                    showSummary(false);
                    return;
                }

                // Closed listings show the sold label with the close date, and label the current
                // price as the price.
                endpointComingSoon.setVisibility(View.GONE);
                priceTagText = getResources().getString(com.zenribex.citysnap.R.string.sold);
                priceTagNumber = dateFormat.format(closeDate);
                priceTagTextLabel = getResources().getString(com.zenribex.citysnap.R.string.price);

            } else {
                // specialFeatureSet must be non-null on this path; COMING_SOON shows the
                // coming-soon panel and hides the grid.
                if (specialFeatureSet.contains(SpecialFeature.COMING_SOON)) {
                    endpointComingSoon.setVisibility(View.VISIBLE);
                    showSummary(false);
                    return;
                }

                // Resets the panel in case an earlier call made it visible.
                endpointComingSoon.setVisibility(View.GONE);

                if (hasHistorySummaryData.suppressDaysOnMarket()) {
                    // When days on market are suppressed, the label is empty and priceTagNumber
                    // keeps its initial empty string.
                    priceTagText = "";
                } else {
                    final Integer daysOnMarket = hasHistorySummaryData.getDaysOnMarket();

                    if (daysOnMarket == null) {
                        showSummary(false); // Can't show without days on market
                        return;
                    }

                    // The label is the on-app text or the on-market text; the count is "Today" for
                    // 0 days, otherwise the plural resource, e.g. quantity 5 for 5 days.
                    priceTagText = hasHistorySummaryData.showDaysOnZenribex() ?
                            getResources().getString(com.zenribex.citysnap.R.string.on_app) :
                            getResources().getString(com.zenribex.citysnap.R.string.onMarket);
                    priceTagNumber = (daysOnMarket == 0) ?
                            "Today" :
                            getResources().getQuantityString(
                                    com.zenribex.citysnap.R.plurals.days,
                                    daysOnMarket,
                                    daysOnMarket);
                }

                priceTagTextLabel = getResources().getString(com.zenribex.citysnap.R.string.current);
            }
        } else {
            showSummary(false);
            return;
        }

        // A missing current price leaves that cell empty instead of hiding the summary.
        final String currentPrice = (hasHistorySummaryData.getPriceInt() == null) ? "" :
                currencyFormat.format(hasHistorySummaryData.getPriceInt());

        String startPrice = "";
        // originalPrice was already checked to be non-null above, so this branch always formats
        // it.
        if (hasHistorySummaryData.getOriginalPrice() != null)  {
            startPrice = currencyFormat.format(hasHistorySummaryData.getOriginalPrice());
        }
        // The list date uses the device's short date format, unlike the fixed pattern used in the
        // rows.
        final String startDate = dateFormat.format(hasHistorySummaryData.getListDate());

        endpointThreeByTwo.setStrings(startDate, priceTagText, priceTagTextLabel, startPrice, priceTagNumber, currentPrice);

        // Reached only when every required value is present.
        showSummary(true);
    }

    /**
     *  Set the data in the history list and show or hide
     *
     * @param hasListingHistory Object with interface to supply history data
     */
    public void setHasListingHistory(HasListingHistory hasListingHistory) {

        // TODO: reuse rows as much as possible rather than build anew each time.
        for (View v: rows) {
            // Removes the old rows before the null check, so a null or empty history also clears
            // the table.
            endpointHistoryTableView.removeView(v);
        }
        rows.clear();

        if (hasListingHistory == null) {
            showHistoryList(false);
            return;
        }

        List<HsPropertyHistoryGroup> listingHistory = hasListingHistory.getHistory2();

        // A null or empty group list hides the table.
        if (listingHistory == null || listingHistory.size() <= 0) {
            showHistoryList(false);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Groups are added in list order and items in group order; the rental flag is per group
        // and decides whether prices are shown per month.
        for (int groupIndex = 0; groupIndex < listingHistory.size(); groupIndex++) {

            List<PropertyHistoryItem> items = listingHistory.get(groupIndex).getItems();
            boolean isRental = listingHistory.get(groupIndex).isRental();

            for (int i = 0; i < items.size(); i++) {
                addRow(inflater, items.get(i), listingHistory.get(groupIndex), isRental);
            }
        }

        showHistoryList(true);
    }

    private List<HsPropertyHistoryGroup> convertToListingHistoryGroup(List<PropertyHistoryItem> historyItemList) {

        List<HsPropertyHistoryGroup> historyGroupList = new ArrayList<>();

        if (historyItemList == null) {
            return null;
        }

        return null;
    }

    /**
     * Adds a row to the history list and sets the event, date, and price values.  This will also
     * setup an onClick method if the row is linked to another listing
     *
     * @param inflater the layout inflater to create rows with
     * @param propertyHistoryItem the data about the row, the date, price, and event description of the row
     * @return true if a row was added
     */
    private boolean addRow(final LayoutInflater inflater,
                           final PropertyHistoryItem propertyHistoryItem,
                           final HsPropertyHistoryGroup historyGroup,
                           boolean isRental) {

        // A null item adds no row and returns false; setHasListingHistory ignores the return
        // value.
        if (propertyHistoryItem == null) {
            return false;
        }

        final Date date = propertyHistoryItem.getDate();
        final Integer price = propertyHistoryItem.getPrice();
        final String event = propertyHistoryItem.getEvent();

        // Inflated with the table as parent so it gets the table's layout params, but not attached
        // until the end, after every setup step.
        final View row = inflater.inflate(R.layout.endpoint_history_row, endpointHistoryTableView, false);

        final TextView tvDate = (TextView) row.findViewById(R.id.endpointHistoryRowTextViewDate);
        final ImageView ivBlur = (ImageView) row.findViewById(R.id.endpointHistoryRowImageViewBlur);
        final TextView tvPrice = (TextView) row.findViewById(R.id.endpointHistoryRowTextViewPrice);
        final TextView tvEvent = (TextView) row.findViewById(R.id.endpointHistoryRowTextViewEvent);
        final ImageView ivConnector = (ImageView) row.findViewById(R.id.endpointHistoryRowImageViewConnector);

        // INVISIBLE rather than GONE keeps the cell's space, so the columns stay aligned when a
        // value is missing.
        if (date != null) {
            tvDate.setText(dateFormatter.format(date));
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.INVISIBLE);
        }

        if (price != null) {
            if (isRental) {
                // Rental prices are formatted into the per-month string, e.g. "$2,000" becomes the
                // perMonth text holding that amount.
                tvPrice.setText(getResources().getString(com.zenribex.citysnap.R.string.perMonth, currencyFormat.format(price)));
            }
            else {
                tvPrice.setText(currencyFormat.format(price));
            }
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setVisibility(View.INVISIBLE);
        }

        if (event != null) {
            tvEvent.setText(event);
            tvEvent.setVisibility(View.VISIBLE);
        } else {
            tvEvent.setVisibility(View.INVISIBLE);
        }

        // A positive listing id marks a row tied to a listing; it gets a tinted connector and may
        // link to another listing.
        final long listingId = propertyHistoryItem.getListingID();
        boolean isClickable = false;
        if (listingId > 0) {

            final PropertyHistoryItem.GroupLocation groupLocation = propertyHistoryItem.getGroupLocation();

            boolean isOtherListing = false;

            // Only Beginning and Standalone rows can become links; Middle and End rows only draw
            // their connector piece and stay unclickable.
            switch (groupLocation) {

                case Beginning:

                    // With a listing delegate, a row is another listing when its id differs:
                    // viewing listing 42, a row with id 57 links but one with 42 does not. With no
                    // delegate at all, isSoldEventToBold decides instead.
                    if (mListingDetailDelegate != null) {
                        isOtherListing = !(mListingDetailDelegate.getId() == listingId);
                    } else if (mPropertyDetailDelegate == null) {
                        isOtherListing = propertyHistoryItem.isSoldEventToBold();
                    } else {
                        isOtherListing = !(mPropertyDetailDelegate.getId() == listingId);
                    }

                    ivConnector.setImageResource(com.zenribex.citysnap.R.drawable.property_history_connector_top);
                    break;

                case Middle:
                    ivConnector.setImageResource(com.zenribex.citysnap.R.drawable.property_history_connector_middle);
                    break;

                case End:
                    ivConnector.setImageResource(com.zenribex.citysnap.R.drawable.property_history_connector_bottom);
                    break;

                case Standalone:

                    if (mListingDetailDelegate != null) {
                        isOtherListing = !(mListingDetailDelegate.getId() == listingId);
                    } else if (mPropertyDetailDelegate == null) {
                        isOtherListing = propertyHistoryItem.isSoldEventToBold();
                    } else {
                        isOtherListing = !(mPropertyDetailDelegate.getId() == listingId);
                    }

                    ivConnector.setImageResource(com.zenribex.citysnap.R.drawable.property_history_connector_single);
                    break;

                default:
                    break;
            }

            // The tint comes from the item, given the listing delegate, which may be null.
            final int color = propertyHistoryItem.getTintColor(mListingDetailDelegate);
            ivConnector.setColorFilter(getContext().getResources().getColor(color));
            ivConnector.setVisibility(View.VISIBLE);

            isClickable = isOtherListing;

        } else {
            // Rows without a listing keep an invisible connector, so their columns line up with
            // linked rows.
            ivConnector.setImageResource(com.zenribex.citysnap.R.drawable.property_history_connector_single);
            ivConnector.setVisibility(View.INVISIBLE);
        }

        if (isClickable) {

            // Null permissions leave the row unclickable.
            final Set<HsUserDetailsDelegate.Permission> permissions = userManager.getMyUserDetails().delegate().getPermissions();

            if (permissions != null) {

                Timber.d("***Link to another listing date:%s", propertyHistoryItem.getDate());

                row.setClickable(true);

                if (listingId > 0) {

                    // Only MLS agents see the event text of a linked row in blue.
                    if (permissions.contains(HsUserDetailsDelegate.Permission.MLS_AGENT)) {
                        tvEvent.setTextColor(getContext().getResources().getColor(com.zenribex.citysnap.R.color.zenribex_blue));
                    }
                }

                // Only MLS agents can open linked historical listings
                if (!permissions.contains(HsUserDetailsDelegate.Permission.MLS_AGENT)) {
                    // Non-MLS users get a row that cannot be clicked; only MLS agents receive the
                    // click listener below.
                    row.setClickable(false);
                } else {
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {


                            if (listingId == 0) {
                                Timber.d("listing cannot be shown because listingId is 0");
                                return;
                            }
                            // Saved before the lookup so onItemUpdated can use the group if the
                            // listing is loaded later.
                            hsPropertyHistoryGroup = historyGroup;

                            // Only paid agents open the listing, and only while a listing or
                            // property delegate is set; MLS agents without that permission only
                            // reach a log line.
                            if (permissions.contains(HsUserDetailsDelegate.Permission.PAID_AGENT)) {
                                // Returns null on a cache miss and records listingId as the awaited
                                // id; only paid agents wait for it.
                                final HasListingHeaderInfo listingDetailDelegate = getListingForListingId(listingId);

                                Timber.d("mListingDetailDelegate is null");

                                if (mListingDetailDelegate != null || mPropertyDetailDelegate != null) {
                                    showFragmentForHistoricalListing(listingDetailDelegate, historyGroup);
                                }
                            }
                            else if (permissions.contains(HsUserDetailsDelegate.Permission.MLS_AGENT)) {
                                Timber.d("MLS Agent");
                            }
                            else {
                                Timber.d("Non-MRIS agent");
                            }
                        }
                    });
                }
            }
        }


        // A call-to-action value of 1 overrides any linking above: the connector is hidden, a
        // click goes to the logged-out screen, and the row shows a sign-in prompt.
        if (historyGroup.getCallToAction() == 1) {
            ivConnector.setVisibility(View.INVISIBLE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggedOutActivity.startLoggedOutActivityForReason(getContext(), LoggedOutActivity.Reason.PropertyHistory);
                }
            });
            showAsSignUp(tvEvent, tvPrice, ivBlur);
        }

        // Tracked in rows so the next setHasListingHistory call can remove it.
        rows.add(row);
        endpointHistoryTableView.addView(row);

        return true;
    }

    /**
     * A store hit clears any pending wait and wraps the detail in a delegate; a miss remembers the
     * id so onItemUpdated can finish the navigation.
     */
    public HasListingHeaderInfo getListingForListingId(long listingId) {

        HsListingDetail hsListingDetail = mListingDetailStore.get(listingId);

        if (hsListingDetail == null) {
            mHistoricalListingIdToWaitFor = listingId;
            return null;
        }

        mHistoricalListingIdToWaitFor = -1;
        return new ListingDetailDelegate(hsListingDetail);
    }

    /**
     * Otto event handler: events for other listings are ignored, and the pending id is reset
     * first, so a given request opens its fragment only once.
     */
    @Subscribe
    public void onItemUpdated(ListingDetailEvent event) {

        HsListingDetail hsListingDetail = event.getListingDetail();
        Long receivedListingId = hsListingDetail.getId();

        // The boxed id is unboxed for this comparison.
        if (mHistoricalListingIdToWaitFor != receivedListingId) {
            return;
        }

        mHistoricalListingIdToWaitFor = -1;
        showFragmentForHistoricalListing(new ListingDetailDelegate(hsListingDetail), hsPropertyHistoryGroup);
    }

    private void makeBold(TextView textView) {
        Typeface typeface = textView.getTypeface();
        textView.setTypeface(typeface, Typeface.BOLD);
    }

    /**
     * Hides the event text, shows the blur image, and turns the price cell into a sign-in link in
     * the link color.
     */
    private void showAsSignUp(TextView textViewEvent, TextView textViewPrice, ImageView blurredImageView) {

        textViewEvent.setVisibility(GONE);
        blurredImageView.setVisibility(VISIBLE);
        textViewPrice.setText(com.zenribex.citysnap.R.string.sign_in);
        textViewPrice.setTextColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.color_text_link));
    }

    /**
     * Must be called before users can click linked rows, because getListingForListingId reads the
     * store.
     */
    public void setListingDetailStore(ListingDetailStore listingDetailStore) {

        mListingDetailStore = listingDetailStore;
    }

    /**
     * A null listing or a null fragment does nothing; the context must be an HsActivity, because
     * the fragment is set through it.
     */
    private void showFragmentForHistoricalListing(HasListingHeaderInfo listingDetailDelegate, HsPropertyHistoryGroup group) {

        if (listingDetailDelegate != null) {
            Fragment fragment = FragmentEndpointAbstract.getEndpointFragmentForItemWithHistoricalListingHeader(listingDetailDelegate, group);

            if (fragment != null) {
                ((HsActivity) getContext()).setMainFragment(fragment);
            }

        }
    }
}
