package com.zenribex.showings.calendar

import java.net.URLDecoder

/** The values of a URL's query parameters, in their order; empty when it has no query. */
fun String.parseQueryParameters(): List<String> =
    substringAfter('?', "").substringBefore('#').split('&')
        .filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
