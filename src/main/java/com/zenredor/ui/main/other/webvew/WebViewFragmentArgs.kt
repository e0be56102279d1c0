/*
 * Builds the web screen's arguments from a navigation Bundle by reading the keys "url" and
 * "title". A key that is absent leaves its field null, and so does a key stored with a non-string
 * value.
 */
package com.zenredor.ui.main.other.webvew

import android.os.Bundle

/** The web screen's navigation arguments: the address and the title shown over it. */
data class WebViewFragmentArgs(
    val url: String? = null,
    val title: String? = null,
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WebViewFragmentArgs(bundle.getString("url"), bundle.getString("title"))
    }
}
