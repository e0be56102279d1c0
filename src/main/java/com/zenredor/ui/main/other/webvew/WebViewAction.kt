/*
 * A plain enum with three constants and no data or behaviour of its own.
 */
package com.zenredor.ui.main.other.webvew

/** What a page needs the user's permission for. */
enum class WebViewAction {
    ONLINE_SESSION,
    UPLOAD_IMAGE,
    PDF_DOWNLOAD,
}
