/*
 * Builds random browser user-agent strings. Each platform function rolls a weighted choice of
 * browser app, picks a device where the platform has two, and hands both to UserAgency to render
 * the string. randomPhoneUA and randomPCUA sit above the platform functions. UAGenerator exposes
 * the PC path as a property, plus a suspending path that draws from a cached list instead.
 */
package knf.kuma.uagen

import com.tallebex.useragency.UserAgency
import com.tallebex.useragency.UserApp.Chrome
import com.tallebex.useragency.UserApp.Edge
import com.tallebex.useragency.UserApp.Firefox
import com.tallebex.useragency.UserApp.IE
import com.tallebex.useragency.UserApp.Safari
import com.tallebex.useragency.UserApp.UserApp
import com.tallebex.useragency.UserDevice.AndroidPad
import com.tallebex.useragency.UserDevice.AndroidPhone
import com.tallebex.useragency.UserDevice.Mac
import com.tallebex.useragency.UserDevice.UserDevice
import com.tallebex.useragency.UserDevice.WindowsPC
import com.tallebex.useragency.UserDevice.iPad
import com.tallebex.useragency.UserDevice.iPhone
import org.nield.kotlinstatistics.WeightedDice
import org.nield.kotlinstatistics.weightedCoinFlip

fun randomUA(): String = UAGenerator.randomUserAgent

/**
 * Suspends because the first call may run populateUA before a cached string can be returned.
 */
suspend fun randomLatestUA(): String = UAGenerator.getLatestUserAgent()

/**
 * Delegates to one platform builder per call, so each result is a complete Android or iOS string.
 */
fun randomPhoneUA(): String = if (weightedCoinFlip(50.0)) randomAndroidUA() else randomIPhoneUA()

fun randomPCUA(): String = if (weightedCoinFlip(50.0)) randomWindowsUA() else randomMacUA()

fun randomAndroidUA(): String {
    // These three weights sum to 100, so they read as percent shares of the roll; Safari is not
    // among the Android choices.
    val app: UserApp = WeightedDice(
        Chrome() to 52.9,
        Firefox() to 28.2,
        Edge() to 18.9
    ).roll()
    val device: UserDevice = if (weightedCoinFlip(50.0)) AndroidPhone() else AndroidPad()
    // The builder gets the app before the device, and string is read last to get the finished
    // header.
    return UserAgency().setApp(app).setDevice(device).string
}

fun randomIPhoneUA(): String {
    val app: UserApp = WeightedDice(
        Chrome() to 52.9,
        Firefox() to 28.2,
        Safari() to 3.9,
        Edge() to 1.8
    ).roll()
    val device: UserDevice = if (weightedCoinFlip(50.0)) iPhone() else iPad()
    return UserAgency().setApp(app).setDevice(device).string
}

fun randomMacUA(): String {
    val app: UserApp = WeightedDice(
        Chrome() to 52.9,
        Firefox() to 28.2,
        Safari() to 3.9,
        Edge() to 1.8
    ).roll()
    return UserAgency().setApp(app).setDevice(Mac()).string
}

fun randomWindowsUA(): String {
    // Unlike the iPhone and Mac tables, this one offers IE in place of Safari and gives Edge the
    // larger weight of the two small entries.
    val app: UserApp = WeightedDice(
        Chrome() to 52.9,
        Firefox() to 28.2,
        IE() to 1.8,
        Edge() to 3.9
    ).roll()
    return UserAgency().setApp(app).setDevice(WindowsPC()).string
}

object UAGenerator {
    /**
     * A getter, not a stored value, so every read rolls a new PC string.
     */
    val randomUserAgent: String get() = randomPCUA()

    /**
     * Filled once by populateUA, on the first getLatestUserAgent.
     */
    val latestUA = mutableListOf<String>()

    /**
     * Fixed sample strings keyed by browser name, two for each of the five browsers.
     */
    val uaMap: Map<String, List<String>> = mapOf(
        "Internet Explorer" to listOf(
            "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko",
            "Mozilla/5.0 (Windows NT 6.1; Win64; x64; Trident/7.0; rv:11.0) like Gecko"
        ),
        "Firefox" to listOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:120.0) Gecko/20100101 Firefox/120.0"
        ),
        "Chrome" to listOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36"
        ),
        "Safari" to listOf(
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Safari/605.1.15",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_6) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Safari/605.1.15"
        ),
        "Opera" to listOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 OPR/106.0.0.0",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36 OPR/105.0.0.0"
        )
    )

    suspend fun getLatestUserAgent(): String {
        // Fills the cache lazily; if populateUA leaves it empty, the random call below throws
        // NoSuchElementException.
        if (latestUA.isEmpty()) populateUA()
        return latestUA.random()
    }
}
