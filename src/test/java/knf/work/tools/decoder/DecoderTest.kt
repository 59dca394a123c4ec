/*
 * Checks the decoder, WebJS and Unpacker against pages from an HTTP server on a free loopback
 * port. Each test stores bodies in pages by path before calling the code, and the server answers
 * 200 with the body or an empty 404. Site names such as filelions.to sit in the path, so URLs name
 * a host yet still reach the local server.
 */
package knf.work.tools.decoder

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import knf.work.tools.decoder.hackveneno.Decoder
import kotlinx.coroutines.runBlocking
import org.apache.commons.text.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecoderTest {
    private val pages = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = pages[ex.requestURI.path]?.toByteArray()
            // A length of -1 sends no body; "data" goes out as 200 with length 4.
            ex.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    // Radix 62: "A" is keyword 36; the payload's \' are escaped quotes.
    private fun packed(payload: String, vararg words: Pair<Int, String>): String {
        // Slots 0 to 36 match the count 37 and unused ones stay empty; no word may hold | or a
        // quote.
        val k = MutableList(37) { "" }.apply { words.forEach { (i, w) -> set(i, w) } }
        // The function returns p unchanged, so any expected text can only come from substituting k
        // into the payload.
        return "<script>eval(function(p,a,c,k,e,d){return p}('$payload',62,37,'${k.joinToString("|")}'.split('|'),0,{}))</script>"
    }

    private fun decode(path: String) = runBlocking { Decoder.decode(RuntimeEnvironment.getApplication(), base + path)!! }

    @Test
    fun decodesPages() {
        // Unpacked, this reads setup({file:"<base>/v.m3u8"}) plus an assignment.
        pages["/filelions.to/v/a"] = packed("""0({A:"1"});2=\'3\'""", 0 to "setup", 1 to "$base/v.m3u8", 36 to "file")
        assertEquals("$base/v.m3u8", decode("/filelions.to/v/a").qualities.single().link)

        val videos = JSONArray(listOf("hd", "sd").map { JSONObject(mapOf("name" to it, "url" to "$base/$it")) })
        val options = JSONObject().put("flashvars", JSONObject().put("metadata", JSONObject().put("videos", videos).toString()))
        pages["/ok.ru/videoembed/1"] = "<div data-options=\"${StringEscapeUtils.escapeHtml4(options.toString())}\"></div>"
        // Only /videoembed/1 is served, so decode must fetch the embed page for /video/1; hd and
        // sd come back as 720p and 480p, in order.
        assertEquals(listOf("720p", "480p"), decode("/ok.ru/video/1").qualities.map { it.name })

        pages["/vudeo.net/e/b"] = "<html><body>no player</body></html>"
        // A page with no player gives an invalid result, not null, which the !! in decode would
        // turn into a failure.
        assertFalse(decode("/vudeo.net/e/b").isValid)

        pages["/mp4upload.com/embed-c.html"] = packed("""0({src: "1"})""", 0 to "player", 1 to "$base/c.mp4")
        assertEquals("$base/c.mp4", decode("/mp4upload.com/c").qualities.single().link)

        pages["/files/movie.mp4"] = "data"
        assertEquals(listOf(Quality("none", "$base/files/movie.mp4")), decode("/files/movie.mp4").qualities)
    }

    @Test
    fun searchResourceAnswersOnce() {
        val js = WebJS(RuntimeEnvironment.getApplication())
        val answers = mutableListOf<String?>()
        js.searchResource("$base/page", Regex(".*\\.mp4")) { answers += it }
        // Nothing is served at /page; after a second of main-looper time the only answer expected
        // is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val web = WebJS::class.java.getDeclaredField("webView").apply { isAccessible = true }.get(js) as WebView
        // A matching request after that answer must not call back again.
        shadowOf(web).webViewClient.shouldInterceptRequest(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$base/late.mp4")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        })
        assertEquals(listOf(null), answers)
    }

    @Test
    fun unpacksEveryScript() {
        pages["/two"] = packed("""0(\'1\')""", 0 to "alert", 1 to "one") + packed("0.1()", 0 to "player", 1 to "play")
        // One string per packed script, in page order.
        assertEquals(listOf("alert('one')", "player.play()"), Unpacker.unpackAll("$base/two", "UA"))
    }
}
