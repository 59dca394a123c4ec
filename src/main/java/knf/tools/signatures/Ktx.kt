/*
 * Reads the signing certificates of a package and turns each one into a digest, given both as
 * colon-separated hex and as Base64. Any failure comes back as a SignatureInfoError rather than a
 * thrown exception.
 */
package knf.tools.signatures

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

fun Context.getSignatures(
    pkg: String = packageName,
    algorithm: String = "SHA"
): SignatureInfo {
    try {
        @Suppress("DEPRECATION")
        val packageInfo =
            packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
        @Suppress("DEPRECATION")
        val sigs = packageInfo.signatures
        return SignatureInfo(sigs.map { sig ->
            val md = MessageDigest.getInstance(algorithm)
            md.update(sig.toByteArray())
            val digestBytes = md.digest()
            // Colon separated, zero padded hex representation of the digest
            val stringBuilder = StringBuilder()
            for (i in digestBytes.indices) {
                if (i != 0) {
                    stringBuilder.append(":")
                }
                // Masking makes the byte unsigned: byte -1 becomes 255 and gives "ff" rather than
                // a sign-extended string, while byte 10 gives "a", which is padded below to "0a".
                val unsignedByte = digestBytes[i].toInt() and 255
                val hex = Integer.toHexString(unsignedByte)
                if (hex.length == 1) {
                    stringBuilder.append("0")
                }
                stringBuilder.append(hex)
            }
            Signature(stringBuilder.toString(), Base64.encodeToString(digestBytes, Base64.DEFAULT))
        })
    } catch (e: Exception) {
        return SignatureInfoError(e)
    }
}
