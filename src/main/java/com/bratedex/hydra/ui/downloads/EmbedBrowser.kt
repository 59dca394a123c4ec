/*
 * Full-screen in-app browser opened through open, which passes the address as the link extra.
 */
package com.bratedex.hydra.ui.downloads

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Loads the "link" extra in a WebView; its WebViewClient keeps every navigation inside it.
 */
class EmbedBrowser : AppCompatActivity() {
    /**
     * Created on first use in onCreate and serves as the whole content view.
     */
    private val webView by lazy { WebView(this) }

    companion object {
        fun open(context: Context, link: String) {
            context.startActivity(Intent(context, EmbedBrowser::class.java).putExtra("link", link))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing link extra throws here.
        webView.loadUrl(intent.getStringExtra("link")!!)
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when none is left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
