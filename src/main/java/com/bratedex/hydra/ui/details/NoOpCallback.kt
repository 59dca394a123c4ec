/*
 * A no-argument callback whose invoke does nothing.
 */
package com.bratedex.hydra.ui.details

internal object NoOpCallback : () -> Unit {
    override fun invoke() {

    }
}
