/*
 * Uses one hidden WebView with JavaScript on to pull a value out of a page. It either watches the
 * page's requests for a matching URL or runs a script after loading and reads the value back
 * through the myInterface bridge. Both methods replace the shared webViewClient, so an instance
 * serves one operation at a time.
 */
package knf.work.tools.decoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Regex

class WebJS(val context: Context) {
    private val webView = WebView(context)
    /**
     * Set by evalOnFinish and read by the bridge when the bridge is called, so the single bridge
     * registered in init reaches the latest callback.
     */
    private var callback: ((String) -> Unit)? = null

    class JSInterface(private val callback: (String) -> Unit) {

        @JavascriptInterface
        fun returnResult(result: String) {
            callback.invoke(result)
        }
    }

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JSInterface {
            callback?.invoke(it)
        }, "myInterface")
    }

    fun searchResource(link: String, pattern: Regex, callback: (String?) -> Unit) {
        // The first answer wins, a match or the timeout's null. Later ones are ignored, so the
        // callback fires once.
        val response = AtomicBoolean(false)
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            if (response.compareAndSet(false, true)) callback(null)
        }
        webView.webViewClient = object : WebViewClient() {
            // This runs off the main thread, which is why the flag is atomic. matches needs the
            // whole URL to fit the pattern.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                Log.e("Request", request?.url?.toString().toString())
                if (request != null && pattern.matches(request.url.toString()) && response.compareAndSet(false, true)) {
                    callback(request.url.toString())
                    handler.removeCallbacks(runnable)
                }
                return super.shouldInterceptRequest(view, request)
            }
        }
        webView.loadUrl(link)
        // After one second with no match the callback gets null, and a later match is ignored.
        handler.postDelayed(runnable, 1000)
    }

    fun evalOnFinish(link: String, js: String, delay: Long = 1000, callback: (String) -> Unit) {
        this.callback = callback
        var response = false
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            if (!response) {
                response = true
                // The script sits inside single quotes, so it must not contain unescaped ones. If
                // it throws, the error is returned in place of a value.
                webView.loadUrl("javascript:myInterface.returnResult(eval('try{$js}catch(e){e}'));")
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Each finished load restarts the timer, and the 10000 ms post below fires if no
                // load finishes.
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, delay)
            }

            // Returning true blocks navigation away from the page that was asked for.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) = true
        }
        handler.postDelayed(runnable, 10000)
        webView.loadUrl(link)
    }
}
