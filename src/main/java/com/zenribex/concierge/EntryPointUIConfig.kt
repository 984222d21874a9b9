/*
 * Each container carries string, color or drawable resource ids and the click handlers for one
 * part of an entry point; a config holds the subscription state and the parts it fills. Most
 * optional ids and handlers are nullable with null defaults.
 */
package com.zenribex.concierge

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenribex.citysnap.R
import com.zenribex.concierge.repository.ConciergeSubscriptionState

/** What a concierge entry point shows for a subscription state: each part that is not null. */
data class EntryPointUIConfig(
    val state: ConciergeSubscriptionState,
    val proTabContent: ProTabContainer? = null,
    val titleContent: TitleContainer? = null,
    val buttonsContent: ButtonsContainer? = null,
    val logoContent: LogoContainer? = null,
    val videoContent: VideoContainer? = null,
    val itemRowContent: ItemRowContainer? = null
)

data class ProTabContainer(
    @StringRes val titleTextId: Int,
    @StringRes val subtitleTextId: Int,
    val showNewTag: Boolean,
    @ColorRes val textColor: Int = R.color.concierge_text,
    val clickListener: () -> Unit
)

/**
 * Only the subtitle is required; the title, text color, action text and its click handler may be
 * left null.
 */
data class TitleContainer(
    @StringRes val titleTextId: Int? = null,
    @StringRes val subtitleTextId: Int,
    @ColorRes val textColor: Int? = R.color.concierge_text,
    @StringRes val actionTextId: Int? = null,
    val clickListener: (() -> Unit)? = null
)

/**
 * The first button's text and handler are required, the second's both optional.
 */
data class ButtonsContainer(
    @StringRes val firstTextId: Int,
    @StringRes val secondTextId: Int? = null,
    val firstClickListener: () -> Unit,
    val secondClickListener: (() -> Unit)? = null
)

data class LogoContainer(
    @StringRes val titleTextId: Int? = null,
    @DrawableRes val titleIcon: Int? = null,
    val cancelledDate: String? = null
)

data class VideoContainer(val videoUrl: String)

data class ItemRowContainer(@StringRes val titleTextId: Int, val clickListener: () -> Unit)
