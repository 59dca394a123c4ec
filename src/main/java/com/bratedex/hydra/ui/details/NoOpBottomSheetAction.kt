/*
 * An action that does nothing when invoked, kept as one shared object.
 */
package com.bratedex.hydra.ui.details

internal object NoOpBottomSheetAction : () -> Unit {
    override fun invoke() {

    }
}
