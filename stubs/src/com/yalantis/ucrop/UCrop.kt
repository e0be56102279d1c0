/*
 * Stand-in for uCrop's entry point (com.yalantis.ucrop.UCrop, the image cropper). The served uCrop
 * (2.2.0) is built on the pre-AndroidX support library and cannot start here, and no AndroidX build of
 * it is served. It has only the members the profile screen calls: the crop's source and output
 * addresses, its aspect ratio and largest size, the crop screen's colours, the intent that opens the
 * crop screen (UCropActivity beside this file) and the output address of its answer.
 */
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {

    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    /** The crop keeps this ratio of width [x] to height [y]. */
    fun withAspectRatio(x: Float, y: Float) = apply {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    /** The cropped picture is scaled down to at most [width] by [height] pixels. */
    fun withMaxResultSize(width: Int, height: Int) = apply {
        extras.putInt(EXTRA_MAX_SIZE_X, width)
        extras.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    fun withOptions(options: Options) = apply { extras.putAll(options.extras) }

    /** Opens the crop screen; it answers RESULT_OK with the output address, RESULT_CANCELED or [RESULT_ERROR]. */
    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java).putExtras(extras)

    /** The crop screen's colours. */
    class Options {
        internal val extras = Bundle()

        fun setToolbarColor(color: Int) = extras.putInt(EXTRA_TOOLBAR_COLOR, color)

        fun setStatusBarColor(color: Int) = extras.putInt(EXTRA_STATUS_BAR_COLOR, color)
    }

    companion object {
        internal const val RESULT_ERROR = 96
        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        internal const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        internal const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"
        internal const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        internal const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"
        internal const val EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor"
        internal const val EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        /** The cropped picture's address in the crop screen's answer [intent]. */
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
