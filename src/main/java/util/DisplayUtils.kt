package util

import com.zenredor.App

/** [px] screen pixels in density-independent pixels, at the app's screen density. */
fun pxToDp(px: Int): Float = px / App.instance.resources.displayMetrics.density
