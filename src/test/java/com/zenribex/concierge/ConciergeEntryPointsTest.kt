package com.zenribex.concierge

import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenribex.Launch
import com.zenribex.concierge.repository.EntryPointsRepository
import com.zenribex.core.MainActivity
import com.zenribex.core.api.APIFacade
import com.zenribex.core.api.UrlBuilder
import com.zenribex.citysnap.R
import com.zenribex.pro.ProTabFragment
import com.zenribex.user.UserManager
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConciergeEntryPointsTest {
    private val launch = Launch()
    private val app = Launch.app()

    /** Test code alone gives u1 a concierge subscription (a paid state). */
    private fun subscribe(record: String) {
        launch.server.data.getAsJsonArray("conciergeSubscriptions").add(JsonParser.parseString(record))
    }

    private fun start(record: String? = null) {
        launch.startServer("stubs/data")
        launch.signIn("u1")
        record?.let { subscribe(it) }
    }

    private fun name(id: Int?) = id?.let { app.resources.getResourceEntryName(it) }

    /** The config as the resource names of its parts, e.g. "proTab(try_concierge try_concierge_desc new)". */
    private fun describe(c: EntryPointUIConfig): String = listOfNotNull(
        c.proTabContent?.let { "proTab(${name(it.titleTextId)} ${name(it.subtitleTextId)}${if (it.showNewTag) " new" else ""} ${name(it.textColor)})" },
        c.logoContent?.let { "logo(${name(it.titleTextId)} ${name(it.titleIcon)} ${it.cancelledDate})" },
        c.buttonsContent?.let { "buttons(${name(it.firstTextId)} ${name(it.secondTextId)})" },
        c.titleContent?.let { "title(${name(it.titleTextId)} ${name(it.subtitleTextId)} ${name(it.textColor)} ${name(it.actionTextId)})" },
        c.videoContent?.let { "video(${it.videoUrl.substringAfterLast('/')})" },
        c.itemRowContent?.let { "row(${name(it.titleTextId)})" }
    ).joinToString(" ").ifEmpty { c.state.name }

    /** The configs of the three places, with the events that each tap raises. */
    private fun load(): List<String> {
        val api = APIFacade(app, Gson())
        val vm = ConciergeEntryPointsViewModel(Dispatchers.Main, EntryPointsRepository(api), UserManager(app, api), UrlBuilder(api), "utm")
        val events = mutableListOf<String>()
        vm.showProcessingDialog.observeForever { events += "processing" }
        vm.openSpecials.observeForever { events += "specials" }
        vm.openConciergeNewsFeed.observeForever { events += "newsFeed" }
        vm.openLeads.observeForever { events += "leads" }
        vm.emitDownloadLeads.observeForever { events += "download" }
        vm.openUpdatePayment.observeForever { events += "pay:" + it.peekContent().query }
        return EntryPointType.values().map { type ->
            vm.loadEntryPoint(type)
            shadowOf(Looper.getMainLooper()).idle()
            val c = vm.entryPointUIConfig.value!!
            events.clear()
            listOfNotNull(c.proTabContent?.clickListener, c.buttonsContent?.firstClickListener, c.buttonsContent?.secondClickListener,
                c.titleContent?.clickListener, c.itemRowContent?.clickListener).forEach { it() }
            describe(c) + " -> " + events
        }
    }

    @Test
    fun theProTabShowsTheEntryPointAndOpensSpecials() {
        start()
        launch.start(MainActivity.getProTabIntent(app))
        assertTrue(launch.texts().containsAll(listOf("Try Concierge", "NEW", "Let us advertise your listings and bring you leads.")))
        launch.top().findViewById<android.view.View>(com.zenribex.R.id.concierge_entry_point).performClick()
        assertEquals(launch.server.baseUrl() + "concierge/specials", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun unpaidStatesFromTheServer() {
        start()
        assertEquals(listOf("proTab(try_concierge try_concierge_desc new concierge_text) -> [specials]",
            "PRE_PURCHASE -> []",
            "buttons(dashboard_concierge_specials null) title(try_concierge advertise_listings_concierge_pre_purchase concierge_text null) video(concierge-intro.mp4) -> [specials]"), load())
    }

    @Test
    fun paidStatesSetByTheTest() {
        start()
        val row = "row(access_concierge_campaign)"
        val overviewLeads = "buttons(dashboard_concierge_overview dashboard_concierge_leads)"
        val paused = "title(null concierge_is_paused Red update_payment_text)"
        val pay = "pay:userId=u1&campaignType=Concierge"
        val expected = linkedMapOf(
            """{"status": "active", "liveDate": "2999-01-01"}""" to listOf(
                "proTab(my_concierge my_concierge_desc concierge_text) -> [processing]",
                "title(my_concierge dashboard_concierge_processing concierge_text null) -> []",
                "$row -> [processing]"),
            """{"status": "cancelled"}""" to listOf(
                "proTab(try_concierge try_concierge_desc concierge_text) -> [specials]",
                "buttons(dashboard_concierge_download dashboard_concierge_specials) title(try_concierge dashboard_concierge_cancelled concierge_text null) video(concierge-comeback.mp4) -> [download, specials]",
                "buttons(dashboard_concierge_specials null) title(try_concierge advertise_listings_concierge_cancelled concierge_text null) video(concierge-comeback.mp4) -> [specials]"),
            """{"status": "active", "liveDate": "2026-01-01", "paymentFailed": true}""" to listOf(
                "proTab(my_concierge your_campaign_is_not_running Red) -> [newsFeed]",
                "logo(null null null) $overviewLeads $paused -> [newsFeed, leads, $pay]",
                "$paused -> [$pay]"),
            """{"status": "active", "liveDate": "2026-01-01"}""" to listOf(
                "proTab(my_concierge my_concierge_desc concierge_text) -> [newsFeed]",
                "logo(dashboard_concierge_live ic_check_black_24dp null) $overviewLeads -> [newsFeed, leads]",
                "$row -> [newsFeed]"),
            """{"status": "active", "liveDate": "2026-01-01", "cancelAt": "2999-02-01"}""" to listOf(
                "proTab(my_concierge my_concierge_desc concierge_text) -> [newsFeed]",
                "logo(dashboard_concierge_upcoming ic_priority_high_black_24dp 2999-02-01) $overviewLeads -> [newsFeed, leads]",
                "$row -> [newsFeed]"),
            """{"status": "paused"}""" to List(3) { "PAUSED -> []" },
            """{"status": "unknown"}""" to List(3) { "ERROR -> []" })
        for ((record, configs) in expected) {
            launch.server.data.add("conciergeSubscriptions", com.google.gson.JsonArray())
            subscribe(record.replace("{", """{"id": "cs1", "userId": "u1", """))
            assertEquals(record, configs, load())
        }
    }

    @Test
    fun theProTabRaisesTheProcessingDialogAndShowsAFailedPaymentInRed() {
        start("""{"id": "cs1", "userId": "u1", "status": "active", "liveDate": "2999-01-01"}""")
        launch.host(ProTabFragment()).findViewById<android.view.View>(com.zenribex.R.id.concierge_entry_point).performClick()
        launch.settle()
        assertTrue(launch.texts().contains("Your Concierge subscription is being processed."))
        launch.server.data.add("conciergeSubscriptions", com.google.gson.JsonArray())
        subscribe("""{"id": "cs2", "userId": "u1", "status": "active", "liveDate": "2026-01-01", "paymentFailed": true}""")
        val subtitle = launch.host(ProTabFragment()).findViewById<android.widget.TextView>(com.zenribex.R.id.concierge_subtitle)
        assertEquals("Your campaign is not running.", subtitle.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.Red), subtitle.currentTextColor)
    }
}
