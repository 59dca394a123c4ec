/*
 * Holds one certificate digest as colon hex and as Base64.
 */
package knf.tools.signatures

data class Signature(
    val encoded: String,
    val hashBase64: String
)
