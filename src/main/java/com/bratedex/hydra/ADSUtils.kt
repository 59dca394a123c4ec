/*
 * Keeps one preloaded interstitial ad and runs a caller's continuation once that ad is closed,
 * fails to show, or fails to load. It can also load and show an app-open ad on demand. prepare,
 * the load callbacks and showInterstitial share three fields: interstitialAd, isPreparing and
 * delayedBlock. Each dismissal clears the ad and starts the next load.
 */
package com.bratedex.hydra

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object ADSUtils {
    /**
     * These ids are read the first time the object is touched, so CustomApplication.onCreate must
     * have set the context before any ADSUtils call, or the lateinit read throws.
     */
    private val interstitialID = getApplicationContext().getString(R.string.admob_id)
    private val appOpenId = getApplicationContext().getString(R.string.admob_appopen_id)
    private var interstitialAd: InterstitialAd? = null
    /**
     * This is true while a load is in flight, so prepare starts at most one load at a time. Both
     * load callbacks clear it.
     */
    private var isPreparing = false

    fun prepare(context: Context) {
        if (isReady()) return
        if (isPreparing) return
        isPreparing = true
        InterstitialAd.load(
            context,
            interstitialID,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    isPreparing = false
                    interstitialAd = ad
                    interstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                interstitialAd = null
                                delayedBlock.invoke()
                                // Resetting the block makes the stored continuation run only once.
                                // The reload then lets the next show find an ad.
                                delayedBlock = {}
                                prepare(context)
                            }

                            // A failed show drops the ad and releases the continuation the same way.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) =
                                onAdDismissedFullScreenContent()
                        }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isPreparing = false
                    // This is usually the empty block, because showInterstitial stores a
                    // continuation only when an ad is ready. A new load then starts right away.
                    delayedBlock.invoke()
                    delayedBlock = {}
                    prepare(context)
                }
            }
        )
    }

    private fun isReady() = interstitialAd != null

    fun isADReady() = isReady()

    // Runs once the shown interstitial is dismissed
    private var delayedBlock: () -> Unit = {}

    fun showInterstitial(activity: Activity, skip: Boolean = false, block: () -> Unit = {}) {
        if (skip) {
            block.invoke()
            return
        }
        if (isReady()) {
            // The block is stored, not run here. The dismiss or failed-show callback set in
            // prepare runs it.
            delayedBlock = block
            interstitialAd?.show(activity)
        } else {
            // With no ad yet, a load starts for later and the caller continues at once.
            prepare(activity)
            block.invoke()
        }
    }

    fun showAppOpen(activity: Activity, skip: Boolean, block: () -> Unit = {}) {
        if (skip) {
            block.invoke()
            return
        }
        // App-open ads are loaded fresh on each call and never kept. The block runs once, on load
        // failure, dismissal or a failed show.
        AppOpenAd.load(
            activity,
            appOpenId,
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    block.invoke()
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            block.invoke()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            block.invoke()
                        }
                    }
                    ad.show(activity)
                }
            }
        )
    }
}
