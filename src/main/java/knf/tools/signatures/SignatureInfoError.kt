/*
 * A failure result with no signatures that keeps the exception that caused it.
 */
package knf.tools.signatures

class SignatureInfoError(
    val exception: Exception
) : SignatureInfo()
