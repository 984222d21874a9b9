/*
 * The states a platform campaign's report row can be in.
 */
package com.zenribex.ads.listingads3.model.campaigns

enum class HsListingAdCampaignState {
    PAYMENT_PENDING,
    NEVER_STARTED,
    NOT_PROVISIONED,
    CANCELLED,
    LIVE
}
