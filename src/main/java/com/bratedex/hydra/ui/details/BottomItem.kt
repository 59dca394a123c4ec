/*
 * Pairs an icon resource id with the label shown beside it.
 */
package com.bratedex.hydra.ui.details

data class BottomItem(val icon: Int, val text: String)
