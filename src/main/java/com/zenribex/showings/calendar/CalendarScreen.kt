/*
 * Shows a URL in a full-screen WebView embedded in Compose and routes some in-page link clicks to
 * the view model. The WebView is built once in the factory. Because update is empty, a later
 * change to url does not reload the page. Link routing works by substring checks on the requested
 * URL against the three constants below.
 */
package com.zenribex.showings.calendar

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Matched with contains anywhere in the full URL string, so a hit in the host, path or query all
 * count.
 */
private const val APPOINTMENTS = "appointments"
private const val SHOWINGS = "showings"
private const val ITINERARIES = "itineraries"

@Composable
internal fun CalendarScreen(
    viewModel: ShowingsCalendarViewModel,
    url: String
) = AndroidView(
    factory = { context ->
        WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // Routes calendar links inside the page to the matching app screens
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Example: a link containing both itineraries and showings opens an
                    // appointment from its first parsed query parameter (a link without a query
                    // loads). One with itineraries but not appointments becomes a deep link. Links
                    // without itineraries, or with itineraries and appointments but not showings,
                    // are left alone.
                    request?.url?.toString()?.let { url ->
                        if (url.contains(ITINERARIES)){
                            if (url.contains(SHOWINGS)) {
                                url.parseQueryParameters().firstOrNull()?.let { viewModel.openAppointment(it); return true }
                            } else if (!url.contains(APPOINTMENTS)) {
                                viewModel.openDeepLink(url)
                                return true
                            }
                        }
                    }
                    // Links handed to the view model return true above; the WebView loads the rest.
                    return false
                }
            }
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
    },
    modifier = Modifier.fillMaxSize(),
    update = {}
)
