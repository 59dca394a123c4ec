/*
 * Defines a link decoder: canDecode filters links, and check runs decode only for links that
 * match.
 */
package knf.work.tools.decoder

import android.content.Context
import org.json.JSONException
import java.io.IOException

interface BasePage {
    fun canDecode(link: String): Boolean

    /**
     * Returns null for links this page does not handle, and an invalid DecodeResult when decode
     * throws.
     */
    suspend fun check(context: Context, link: String) = if (canDecode(link)) try {
        decode(context, link)
    } catch (e: Exception) {
        e.printStackTrace()
        DecodeResult(false)
    } else null

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    suspend fun decode(
        context: Context,
        link: String
    ): DecodeResult
}
