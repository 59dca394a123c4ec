/*
 * Holds decoded stream qualities; a result is valid by default only when there is at least one.
 */
package knf.work.tools.decoder

data class DecodeResult(
    val qualities: List<Quality> = listOf(),
    val isValid: Boolean = qualities.isNotEmpty()
) {
    constructor(isValid: Boolean) : this(
        listOf(), isValid
    )
}
