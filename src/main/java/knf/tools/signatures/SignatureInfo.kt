/*
 * Carries the digests found for a package, empty by default.
 */
package knf.tools.signatures

open class SignatureInfo(
    val signatures: List<Signature> = listOf()
)
