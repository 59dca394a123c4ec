/*
 * Does nothing when invoked; one shared instance fits wherever a `() -> Unit` is required.
 */
package com.bratedex.hydra.ui.details

internal object NoOpBrowserAction : () -> Unit {
    override fun invoke() {

    }
}
