/*
 * Hosts ShowingsCalendarFragment for a signed-in user, finds the WebView it shows, and checks both
 * the page it loads and how link taps are routed. tap calls the fragment's
 * WebViewClient.shouldOverrideUrlLoading directly with a hand-built main-frame GET request, so
 * routing is tested without loading any page. started reads the data URI of the next activity the
 * app started, or null if none was started.
 */
package com.zenribex.showings

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.zenribex.Launch
import com.zenribex.showings.calendar.ShowingsCalendarFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowingsCalendarTest {
    private val launch = Launch()

    /**
     * Returns null when the hosted window holds no WebView, as for user u3.
     */
    private fun open(user: String): WebView? {
        launch.startServer("stubs/data")
        launch.signIn(user)
        return webView(launch.host(ShowingsCalendarFragment.newInstance()).window.decorView)
    }

    /**
     * A depth-first search through the view tree that returns the first WebView found.
     */
    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    /** Whether the page's link went to the app (true) rather than loading in the page. */
    private fun tap(web: WebView, url: String): Boolean = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web,
        object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    private fun started() = shadowOf(Launch.app()).nextStartedActivity?.dataString

    @Test
    fun showsTheAgentsCalendarAndOpensAnAppointment() {
        val web = open("u1")!!
        // The calendar URL carries the user id and a from= start date.
        assertEquals(launch.server.baseUrl() + "showings/calendar/u1?from=2026-12-19", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // A showings itinerary link with an appointmentId opens the app's appointment screen for
        // ap2 on the stub server.
        assertTrue(tap(web, "https://cal.example.com/itineraries/showings?appointmentId=ap2&view=day"))
        assertEquals(launch.server.baseUrl() + "showings/appointments/ap2", started())
    }

    @Test
    fun itineraryLinksGoToTheAppOthersLoad() {
        val web = open("u1")!!
        // These three links stay in the page and start nothing.
        assertFalse(tap(web, "https://cal.example.com/itineraries/showings"))
        assertFalse(tap(web, "https://cal.example.com/itineraries/appointments/7"))
        assertFalse(tap(web, "https://cal.example.com/week/2"))
        assertNull(started())
        // A bare itinerary id is handed to the app with its URL unchanged.
        assertTrue(tap(web, "https://cal.example.com/itineraries/42"))
        assertEquals("https://cal.example.com/itineraries/42", started())
    }

    @Test
    fun anAgentWhoseOriginIsNotVerifiedSeesAnError() {
        // For u3 no WebView is shown; an error message appears instead.
        assertNull(open("u3"))
        assertTrue(launch.texts().contains("Your showings calendar is not available for your MLS."))
    }
}
