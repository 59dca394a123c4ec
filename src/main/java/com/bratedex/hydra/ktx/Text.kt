/*
 * Normalizes scheme-less or relative links and follows one redirect hop with a blocking Jsoup
 * request.
 */
package com.bratedex.hydra.ktx

import com.bratedex.hydra.retrofit.Repository
import org.jsoup.Connection
import org.jsoup.Jsoup

// ============================================
//  TEXT
// ============================================

val String.fixed: String
    get() = if (!startsWith("http")) "https:$this" else this

/**
 * Any link without themoviedb.org is treated as relative and gets the site prefix.
 */
val String.fixedImage: String
    get() = if (contains("themoviedb.org")) fixed else "${Repository.site}$this"

val String.resolved: String
    get() {
        var url = this
        // Redirects are not followed, so only the first hop's Location is read. Without that
        // header, the input is returned unchanged.
        Jsoup.connect(url).method(Connection.Method.GET).ignoreContentType(true)
                .ignoreHttpErrors(true).followRedirects(false).execute().apply {
                    if (hasHeader("Location"))
                        url = header("Location") ?: ""
                }
        return url
    }
