package com.zenribex.ads.listingads3.model

/** What the server allows for a listing ad order: its promotions and whether settings are locked. */
data class HsListingAdConfig(
    val promotions: List<HsListingAdPromotion>,
    val cannotUpdateSettings: Boolean
)

/** A promotion that gives extra budget to orders from minimumPrice up. */
data class HsListingAdPromotion(
    val promotionType: HsListingAdPromotionType,
    val minimumPrice: Int
)

enum class HsListingAdPromotionType {
    Facebook50And50WithSS,
    Instagram50And50WithSS,
    Google100OnSSFirstOrderAnd100WithSS
}
