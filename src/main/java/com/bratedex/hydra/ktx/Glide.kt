/*
 * Builds Glide requests for cover images. createGlideRequests chains several URLs so that each
 * failure falls through to the next, ending on a broken-image drawable. onLoaded runs a callback
 * once loading settles. The URL helpers send a random User-Agent or build a fallback cover address
 * from a numeric id.
 */
package com.bratedex.hydra.ktx

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.bratedex.hydra.R
import knf.kuma.uagen.randomUA

// ============================================
//  IMAGES
// ============================================

inline fun <T> RequestBuilder<T>.onLoaded(crossinline callback: () -> Unit) =
        addListener(object : RequestListener<T> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
                callback()
                // Returning true counts the failure as handled, so Glide does not set its error
                // placeholder on the target.
                return true
            }

            override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback()
                // Returning false lets Glide hand the resource to the target as usual.
                return false
            }
        })

fun <T> RequestBuilder<T>.applyDownscale(): RequestBuilder<T> {
    return this
}

fun <T> RequestBuilder<T>.applyDownscaleCover(): RequestBuilder<T> {
    return this
}

fun createGlideRequests(context: Context, signature: ObjectKey, vararg links: GlideUrl): RequestBuilder<Drawable> {
    // Needs at least one link. The last link is built first, as the innermost request, with the
    // broken-image drawable as its final error.
    var builder = Glide.with(context).load(links.last()).applyDownscale().signature(signature)
            .error(R.drawable.ic_image_broken)
    if (links.size > 1) {
        // Earlier links are tried first, each falling back to the next one on error
        for (i in links.size - 2 downTo 0) {
            // With links A, B, C, the loop wraps B and then A, giving A, then B on error, then C,
            // then the drawable.
            builder = Glide.with(context).load(links[i]).applyDownscale().signature(signature).error(builder)
        }
    }
    return builder
}

fun String.withRandomUA() = GlideUrl(this) {
    // The header map is built by the lambda, so each header read can get a new User-Agent.
    mapOf("User-Agent" to randomUA())
}

/**
 * Takes the digits after the first "/word/" segment, for example 123 from "/anime/123/name". If
 * nothing matches, the template inserts the text null.
 */
fun fallbackLink(link: String): GlideUrl = GlideUrl("https://covers.example/port/${
(Regex("/\\w+/(\\d+)").find(link)?.groupValues?.get(1))
}.jpg")
