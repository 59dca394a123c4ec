/*
 * An empty action, held as a single object, that ignores every invocation.
 */
package com.bratedex.hydra.ui.details

internal object NoOpDownloadSheetAction : () -> Unit {
    override fun invoke() {

    }
}
