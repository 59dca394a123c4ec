/*
 * Asks a list of page-specific decoders to turn a video link into a DecodeResult. A subclass
 * supplies enabledDecoders, which becomes one BasePage instance per entry, in the same order.
 * canDecode asks whether any of them claims the link. decode tries them one at a time on the IO
 * dispatcher and keeps the first result that is not null. Direct is left out of that loop and
 * tried last as a catch-all.
 */
package knf.work.tools.decoder

import android.content.Context
import android.util.Log
import knf.work.tools.decoder.page.Anonfiles
import knf.work.tools.decoder.page.Aparat
import knf.work.tools.decoder.page.Cyberfile
import knf.work.tools.decoder.page.Direct
import knf.work.tools.decoder.page.Doodpm
import knf.work.tools.decoder.page.Embedgram
import knf.work.tools.decoder.page.Evoload
import knf.work.tools.decoder.page.Fembed
import knf.work.tools.decoder.page.Filelions
import knf.work.tools.decoder.page.GDrive
import knf.work.tools.decoder.page.GoUnlimited
import knf.work.tools.decoder.page.GoodStream
import knf.work.tools.decoder.page.HexUpload
import knf.work.tools.decoder.page.HydraVenom
import knf.work.tools.decoder.page.Jawcloud
import knf.work.tools.decoder.page.Krakenfiles
import knf.work.tools.decoder.page.MStream
import knf.work.tools.decoder.page.Mixdrop
import knf.work.tools.decoder.page.Moonplayer
import knf.work.tools.decoder.page.Mp4Upload
import knf.work.tools.decoder.page.Okru
import knf.work.tools.decoder.page.Okrulink
import knf.work.tools.decoder.page.Sbvideo
import knf.work.tools.decoder.page.Sendvid
import knf.work.tools.decoder.page.Solidfiles
import knf.work.tools.decoder.page.StreamHide
import knf.work.tools.decoder.page.StreamHub
import knf.work.tools.decoder.page.StreamTape
import knf.work.tools.decoder.page.Streamlare
import knf.work.tools.decoder.page.Streamwish
import knf.work.tools.decoder.page.Udrop
import knf.work.tools.decoder.page.Upstream
import knf.work.tools.decoder.page.Userscloud
import knf.work.tools.decoder.page.VideoSH
import knf.work.tools.decoder.page.Voesx
import knf.work.tools.decoder.page.Vtube
import knf.work.tools.decoder.page.Vudeo
import knf.work.tools.decoder.page.Yandex
import knf.work.tools.decoder.page.YourUpload
import knf.work.tools.decoder.page.Zippyshare
import knf.work.tools.decoder.page.Zplayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class VideoDecoder {

    /**
     * Lazy because it reads the abstract enabledDecoders, and an eager initializer here would run
     * before the subclass had set that property. Once built, the list stays fixed for the life of
     * the object.
     */
    private val decoders: List<BasePage> by lazy {
        enabledDecoders.map { decoderType ->
            when (decoderType) {
                DecoderType.ANONFILES -> Anonfiles()
                DecoderType.APARAT -> Aparat()
                DecoderType.CYBERFILE -> Cyberfile()
                DecoderType.DIRECT -> Direct()
                DecoderType.EMBEDGRAM -> Embedgram()
                DecoderType.EVOLAD -> Evoload()
                DecoderType.DOODPM -> Doodpm()
                DecoderType.FEMBED -> Fembed()
                DecoderType.FILELIONS -> Filelions()
                DecoderType.GDRIVE -> GDrive()
                DecoderType.GOODSTREAM -> GoodStream()
                DecoderType.GOUNLIMITED -> GoUnlimited()
                DecoderType.HEXUPLOAD -> HexUpload()
                DecoderType.HYDRAVENOM -> HydraVenom()
                DecoderType.JAWCLOUD -> Jawcloud()
                DecoderType.KRAKENFILES -> Krakenfiles()
                DecoderType.MIXDROP -> Mixdrop()
                DecoderType.MP4UPLOAD -> Mp4Upload()
                DecoderType.MOONPLAYER -> Moonplayer()
                DecoderType.MSTREAM -> MStream()
                DecoderType.OKRU -> Okru()
                DecoderType.OKRULINK -> Okrulink()
                DecoderType.SBVIDEO -> Sbvideo()
                DecoderType.SENDVID -> Sendvid()
                DecoderType.SOLIDFILES -> Solidfiles()
                DecoderType.STREAMHIDE -> StreamHide()
                DecoderType.STREAMHUB -> StreamHub()
                DecoderType.STREAMLARE -> Streamlare()
                DecoderType.STREAMTAPE -> StreamTape()
                DecoderType.STREAMWISH -> Streamwish()
                DecoderType.UDROP -> Udrop()
                DecoderType.UPSTREAM -> Upstream()
                DecoderType.USERSCLOUD -> Userscloud()
                DecoderType.VIDEOSH -> VideoSH()
                DecoderType.VTUBE -> Vtube()
                DecoderType.VOESX -> Voesx()
                DecoderType.VUDEO -> Vudeo()
                DecoderType.YANDEX -> Yandex()
                DecoderType.YOURUPLOAD -> YourUpload()
                DecoderType.ZIPPYSHARE -> Zippyshare()
                DecoderType.ZPLAYER -> Zplayer()
            }
        }
    }

    /**
     * Order decides the winner: with [OKRU, MIXDROP], a link that both can handle is decoded by
     * Okru.
     */
    protected abstract val enabledDecoders: List<DecoderType>

    /**
     * Direct is asked here only when DIRECT is listed, and an empty list gives false.
     */
    fun canDecode(link: String): Boolean = decoders.any { it.canDecode(link) }

    /**
     * Returns null only when every decoder, Direct included, gives null.
     */
    suspend fun decode(context: Context, link: String): DecodeResult? = withContext(Dispatchers.IO) {
        var res: DecodeResult? = null
        // After a hit the loop keeps going, but the null check turns each later decoder into a
        // no-op.
        decoders.filter { it !is Direct }.forEach {
            if (res == null) {
                res = it.check(context, link)
                if (res != null)
                    Log.e("Result", "Using ${it::class.java.simpleName}")
            }
        }
        // Fall back to a direct link when no specific decoder matched
        if (res == null) {
            // This builds a new Direct whether or not DIRECT is in enabledDecoders, so even an
            // empty list still gets this last attempt.
            res = Direct().check(context, link)
            if (res != null)
                Log.e("Result", "Using Direct")
        }
        res
    }
}
