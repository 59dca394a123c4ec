/*
 * Checks the user-agent helpers and signature reading. Random agents for four platforms are
 * validated by their prefix, a platform token and a browser guessed from their tokens. The
 * latest-agent lookup must fall back to the bundled list when its page cannot be fetched.
 * getSignatures must report the installed signature's digest in two encodings and return an error
 * for an unknown package. The class runs with the plain Application, so the app's own application
 * class is not started.
 */
package knf.kuma.uagen

import android.app.Application
import android.content.pm.Signature
import knf.tools.signatures.SignatureInfoError
import knf.tools.signatures.getSignatures
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAgentTest {
    /**
     * Order matters: "Edg" comes before the Chrome check because Edge agents also contain
     * "Chrome/", and "Version/" is tried last. An unmatched agent returns itself, which then fails
     * the membership check.
     */
    private fun browser(ua: String) = when {
        "Edg" in ua -> "Edge"
        "Firefox/" in ua || "FxiOS/" in ua -> "Firefox"
        "Trident/" in ua -> "IE"
        "Chrome/" in ua || "CriOS/" in ua -> "Chrome"
        "Version/" in ua -> "Safari"
        else -> ua
    }

    private fun check(ua: String, platform: String, vararg browsers: String) {
        // The agent is used as the failure message, so a bad random value is printed.
        assertTrue(ua, ua.startsWith("Mozilla/5.0 (") && platform in ua && browser(ua) in browsers)
    }

    @Test
    fun randomAgents() = repeat(30) {
        check(randomAndroidUA(), "Android", "Chrome", "Firefox", "Edge")
        check(randomIPhoneUA(), "like Mac OS X", "Chrome", "Firefox", "Safari", "Edge")
        check(randomWindowsUA(), "Windows NT 10.0", "Chrome", "Firefox", "IE", "Edge")
        check(randomMacUA(), "Macintosh", "Chrome", "Firefox", "Safari", "Edge")
    }

    @Test
    fun latestFallsBackToBundled() {
        // A dead proxy on 127.0.0.1 makes the latest-agents page fail.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "1")
        // The try/finally clears the proxy host even when the call throws.
        val ua = try { runBlocking { randomLatestUA() } } finally { System.clearProperty("https.proxyHost") }
        assertTrue(ua in UAGenerator.latestUA)
        // Every platform's list in uaMap must share at least one agent with latestUA.
        assertTrue(UAGenerator.uaMap.values.all { agents -> agents.any { it in UAGenerator.latestUA } })
    }

    @Test
    fun signatures() {
        val app = RuntimeEnvironment.getApplication()
        // The package's signature is replaced with one built from the bytes 01 02 before reading.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"))
        val digest = MessageDigest.getInstance("SHA").digest(byteArrayOf(1, 2))
        val sig = app.getSignatures().signatures.single()
        // encoded is expected as lowercase two-digit hex bytes of the SHA digest, joined by
        // colons.
        assertEquals(digest.joinToString(":") { "%02x".format(it) }, sig.encoded)
        // trim lets hashBase64 carry surrounding whitespace and still match the plain Base64 of
        // the same digest.
        assertEquals(Base64.getEncoder().encodeToString(digest), sig.hashBase64.trim())
        assertTrue(app.getSignatures("no.such.package") is SignatureInfoError)
    }
}
