/*
 * Shows a web comments page for the details item that is currently open, inside a WebView. It
 * shares DetailsViewModel with the activity. Each time the info LiveData emits a non-null value,
 * it resolves the details link on the IO dispatcher into a comments plugin URL and loads that URL.
 * If the normal layout fails to inflate, an error layout is used instead, and the failed bind in
 * onViewCreated is caught, so the fragment shows that layout and does nothing more.
 */
package com.bratedex.hydra.ui.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bratedex.hydra.R
import com.bratedex.hydra.databinding.FragmentWebviewBinding
import com.bratedex.hydra.retrofit.Repository
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class CommentariesFragment : Fragment(R.layout.fragment_webview) {
    private lateinit var binding: FragmentWebviewBinding
    private val viewModel: DetailsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // If inflating the WebView layout throws, the error layout is returned in its place.
        return try {
            inflater.inflate(R.layout.fragment_webview, container, false)
        } catch (e: Exception) {
            inflater.inflate(R.layout.fragment_webview_error, container, false)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The error layout has no webview, so binding it throws into the catch below.
            binding = FragmentWebviewBinding.bind(view)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(binding.webview, true)
            binding.webview.isHorizontalScrollBarEnabled = true
            binding.webview.settings.apply {
                javaScriptEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // Keep every navigation inside this WebView
            binding.webview.webViewClient = object : WebViewClient() {
                // Loading the URL here and returning true handles every link in this view; a null
                // URL is loaded as an empty string.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.loadUrl(url ?: "")
                    return true
                }

                // The request-based overload passes its URL to the string overload, so both
                // callback paths behave the same.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ) = shouldOverrideUrlLoading(view, request?.url?.toString())

            }
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed; the
            // null that reset() emits is skipped.
            viewModel.getInfo().observe(viewLifecycleOwner) {
                // A coroutine is needed because generateCommentariesScreen suspends; the page
                // loads only after the network lookup returns.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    if (it != null) binding.webview.loadUrl(generateCommentariesScreen(viewModel.detailsLink))
                }
            }
        } catch (e: Exception) {
            // Any failure in setup, including the missing WebView in the error layout, is only
            // logged.
            e.printStackTrace()
        }
    }

    // Resolves the final details page URL and builds the comments plugin URL for it; falls back to a static page on error
    private suspend fun generateCommentariesScreen(link: String): String = withContext(Dispatchers.IO) {
        // The request goes to Repository.site plus the link. ignoreHttpErrors lets an error status
        // still yield a URL, and url() gives the address the response came from, which is
        // percent-encoded into the href parameter.
        try {
            val url =
                Jsoup.connect("${Repository.site}$link").ignoreContentType(true).ignoreHttpErrors(true).execute()
                    .url().toString()
             "https://www.facebook.com/v8.0/plugins/comments.php?app_id=YOUR_FACEBOOK_APP_ID&href=${URLEncoder.encode(url,"utf-8")}&locale=es_LA&mobile=true&numposts=10&colorscheme=dark&sdk=joey&version=v8.0"
        } catch (e: Exception) {
             "https://cdpn.io/sampleuser/fullpage/XWbGMLp"
        }
    }
}
