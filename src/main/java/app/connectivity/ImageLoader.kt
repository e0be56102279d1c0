/*
 * Loads images into Android views with Glide, from URLs, bitmaps or drawable resources. The public
 * entry points paint any background first. URL loads then go through loadWithPlaceholder into
 * loadUrlOrCdn, which either rewrites a static-host URL into a resized request once the view is
 * laid out or loads the URL as given. Both routes end in a RequestBuilder extension that turns an
 * ImageTransform into RequestOptions, sets a tinted placeholder and calls into on the view.
 * Several stages wrap their work in runCatching, so failures come back as a Result or are dropped
 * rather than thrown.
 */
package app.connectivity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.binding.AvatarBinding
import app.binding.IconBinding
import app.binding.RoundIconBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.zenredor.App
import com.zenredor.R
import com.zenredor.data.model.ImageBackgroundColorScheme
import com.zenredor.data.model.ImageConfig
import com.zenredor.data.model.ImageEdit
import com.zenredor.data.model.ImageResize
import helpers.withPlaceholder
import utils.applyBackgroundColor
import app.ui.base64Encode

/**
 * Holds no state of its own: every call builds a fresh Glide request, and dimension resources are
 * read through App.requireInstance().
 */
object ImageLoader {

    /**
     * Handles loading a resource into a ImageView.
     */
    fun loadResource(
        imageView: ImageView,
        resource: Int,
        imageType: AvatarSize,
        contentScale: ImageTransform? = ImageTransform.NONE
    ): Result<Unit?> = runCatching {
        // A null context skips the load and yields success with null, and an exception thrown
        // while Glide builds or starts the request comes back as a failed Result. A null
        // contentScale is treated as NONE, which applyRequest has no case for, so it ends in
        // centerInside.
        imageView.context?.let { context ->
            Glide.with(context)
                .load(resource)
                .applyRequest(
                    imageView,
                    imageType,
                    contentScale ?: ImageTransform.NONE,
                    context,
                    placeholderTint = -1
                )
        }
    }

    /**
     * Handles loading Bitmap into a ImageView.
     */
    fun loadBitmap(
        imageView: ImageView,
        bitmap: Bitmap?,
        imageType: AvatarSize,
        contentScale: ImageTransform? = null
    ): Result<Unit?> = runCatching {
        // Takes the same route as loadResource, but with the bitmap as the model and no
        // placeholderTint, so applyRequest gets its null default; contentScale defaults to null
        // here and still becomes NONE.
        imageView.context?.let { context ->
            Glide.with(context)
                .load(bitmap)
                .applyRequest(imageView, imageType, contentScale ?: ImageTransform.NONE, context)
        }
    }

    /** A person's picture in [imageView] on a [bgColor] ground with a [bgBorderColor] border (the ground alone without a picture). */
    fun loadAvatar(imageView: ImageView, imageUrl: String?, size: AvatarSize, bgColor: Int, bgBorderColor: Int) {
        // The background is a solid shape filled with bgColor and stroked 2 pixels wide in
        // bgBorderColor, and it is set before any load so it shows while the picture arrives.
        imageView.background = android.graphics.drawable.GradientDrawable().apply {
            setColor(bgColor)
            setStroke(2, bgBorderColor)
        }
        // A null URL stops here, but a blank non-null one still goes to loadImage, where caching
        // is on by default, so static-host URLs get resized.
        if (imageUrl != null) loadImage(imageView, imageUrl)
    }

    /**
     * Loads a URL with no icon container, so nothing but the image view changes beforehand.
     * backgroundColor reaches only the resized URL, and a null one becomes 0. applyCachingConfig
     * defaults to true, which sends static-host URLs down the resize path. The placeholder uses
     * LargePicture, which imageTypeToResource maps to icon_default.
     */
    fun loadImage(
        imageView: ImageView,
        imageUrl: String?,
        backgroundColor: Int? = 0,
        cropTransformation: ImageTransform? = ImageTransform.NONE,
        requestedWidth: Int? = null,
        requestedHeight: Int? = null,
        applyCachingConfig: Boolean? = true
    ) {
        // default placeholder color is transparent
        loadWithPlaceholder(
            imageView = imageView,
            iconContainer = null,
            imageUrl = imageUrl,
            placeholderTint = 0,
            backgroundColor = backgroundColor ?: 0,
            imageType = AvatarSize.LargePicture,
            cropTransformation = cropTransformation,
            applyCachingConfig = applyCachingConfig,
            requestedWidth = requestedWidth,
            requestedHeight = requestedHeight
        )
    }

    /** The user's picture in the profile screen's frame: [imageUrl], else the frame in [backgroundColor] with the image in [tint]. */
    fun loadImage(
        binding: app.binding.ProfileImageBinding,
        imageUrl: String?,
        imageType: AvatarSize,
        tint: Int,
        backgroundColor: Int,
    ) {
        // The tint is drawn with DST_OVER, so it sits behind the drawable's own pixels and shows
        // only through its transparent parts.
        binding.image.setBackgroundColor(backgroundColor)
        binding.image.setColorFilter(tint, android.graphics.PorterDuff.Mode.DST_OVER)
        // A null or blank URL leaves the current drawable in place; otherwise the load takes the
        // overload above with caching on.
        if (!imageUrl.isNullOrBlank()) loadImage(binding.image, imageUrl)
    }

    /**
     * applyCachingConfig defaults to false here, so unless a caller passes true every load skips
     * the resize path.
     */
    fun loadIntoIcon(
        iconBinding: ViewBinding,
        imageUrl: String?,
        imageType: AvatarSize,
        placeholderTint: Int,
        backgroundColor: Int,
        cropTransformation: ImageTransform? = ImageTransform.NONE,
        applyCachingConfig: Boolean? = false,
        requestedWidth: Int? = null,
        requestedHeight: Int? = null
    ) {
        // IconBinding and AvatarBinding pass every argument through. RoundIconBinding always uses
        // ROUND_CORNERS and drops the requested width and height, so a resized load falls back to
        // the view's own size. Any other ViewBinding matches no branch and nothing is loaded.
        when (iconBinding) {
            is IconBinding -> loadWithPlaceholder(
                iconBinding.iconImage,
                iconBinding.container,
                imageUrl,
                placeholderTint,
                backgroundColor,
                imageType,
                cropTransformation,
                applyCachingConfig,
                requestedWidth,
                requestedHeight
            )

            is AvatarBinding -> loadWithPlaceholder(
                iconBinding.iconImage,
                iconBinding.container,
                imageUrl,
                placeholderTint,
                backgroundColor,
                imageType,
                cropTransformation,
                applyCachingConfig,
                requestedWidth,
                requestedHeight
            )

            is RoundIconBinding -> loadWithPlaceholder(
                iconBinding.iconImage,
                iconBinding.container,
                imageUrl,
                placeholderTint,
                backgroundColor,
                imageType,
                ImageTransform.ROUND_CORNERS,
                applyCachingConfig
            )
        }
    }

    /** The drawable [resource] in [imageView], sized for [imageType]. */
    fun loadDrawable(imageView: ImageView, resource: Int, imageType: AvatarSize) = loadResource(imageView, resource, imageType)

    /** [imageUrl] in the icon [iconBinding] on [backgroundColor]; [textColor] is the placeholder's. */
    fun loadImage(iconBinding: IconBinding, imageUrl: String?, imageType: AvatarSize, textColor: Int, backgroundColor: Int) {
        // The container is painted here. loadIntoIcon is then given tint 0, background 0 and its
        // default caching flag of false, so the URL is loaded as given without resizing.
        iconBinding.container.setBackgroundColor(backgroundColor)
        loadIntoIcon(iconBinding, imageUrl, imageType, 0, 0)
    }

    private fun loadWithPlaceholder(
        imageView: ImageView,
        iconContainer: View?,
        imageUrl: String?,
        placeholderTint: Int,
        backgroundColor: Int,
        imageType: AvatarSize,
        cropTransformation: ImageTransform? = ImageTransform.NONE,
        applyCachingConfig: Boolean? = false,
        requestedWidth: Int? = null,
        requestedHeight: Int? = null
    ) {
        // Shows the view before loading, so a view hidden earlier displays the placeholder and the
        // result; the container, when given, is painted next.
        imageView.isVisible = true
        iconContainer?.apply {
            // The same backgroundColor value also becomes the background color of a resized
            // image.
            applyBackgroundColor(this, backgroundColor)
        }
        // Failures inside loadUrlOrCdn come back as a Result, which is dropped here.
        loadUrlOrCdn(
            imageUrl,
            imageView,
            backgroundColor,
            placeholderTint,
            imageType,
            cropTransformation,
            applyCachingConfig,
            requestedWidth,
            requestedHeight
        )
    }

    /**
     * Handle Loading Url,
     * Check if Image comes from the cdn and generate resized image
     */
    private fun loadUrlOrCdn(
        imageUrl: String?,
        imageView: ImageView,
        backgroundColor: Int,
        placeholderTint: Int,
        imageType: AvatarSize,
        cropTransformation: ImageTransform?,
        applyCachingConfig: Boolean?,
        requestedWidth: Int?,
        requestedHeight: Int?
    ): Result<Any> {
        // The Result holds View.post's Boolean on the resize path or Unit on the plain path, and
        // no caller in this object reads it.
        return runCatching {
            // Resizing needs the caching flag to be exactly true (null counts as false) and a URL
            // on the static asset host. The fallback passes placeholderTint, not backgroundColor, as
            // the placeholder value.
            when {
                (applyCachingConfig == true && imageUrl != null && imageUrl.startsWith(@Suppress("SpellCheckingInspection") "https://static.assets.example/")) ->
                    loadResized(
                        imageView,
                        imageUrl,
                        backgroundColor,
                        cropTransformation,
                        placeholderTint,
                        requestedWidth,
                        requestedHeight
                    )

                else -> loadUrl(
                    imageView = imageView,
                    imageUrl = imageUrl,
                    imageType = imageType,
                    cropTransformation = cropTransformation,
                    placeholderTint = placeholderTint
                )
            }
        }
    }

    private fun loadResized(
        imageView: ImageView,
        imageUrl: String,
        backgroundColor: Int,
        cropTransformation: ImageTransform?,
        placeholderTint: Int,
        requestedWidth: Int?,
        requestedHeight: Int?
    ): Boolean {
        // The view size is only known once it has been laid out
        return imageView.post {
            // This runs later on the UI thread, outside the runCatching in loadUrlOrCdn, so that
            // wrapper covers only the posting. Explicit requested sizes win over the view's
            // measured size, and buildResizedUrl doubles whichever is used.
            val url = buildResizedUrl(
                imageUrl = imageUrl,
                width = requestedWidth ?: imageView.width,
                height = requestedHeight ?: imageView.height,
                backgroundColor = backgroundColor
            )
            // Glide is bound to the application context, so this request is not tied to an
            // activity or fragment lifecycle; applyDefaultRequest receives no context here.
            Glide.with(imageView.context.applicationContext)
                .load(url)
                .applyDefaultRequest(
                    imageView = imageView,
                    cropTransformation = cropTransformation ?: ImageTransform.NONE,
                    placeholderTint = placeholderTint,
                )
        }
    }

    private fun loadUrl(
        imageView: ImageView,
        imageUrl: String?,
        imageType: AvatarSize,
        cropTransformation: ImageTransform?,
        placeholderTint: Int
    ) {
        // Uses the view's context, which applyRequest also receives for building the size-specific
        // placeholder.
        Glide.with(imageView.context)
            .load(imageUrl)
            .applyRequest(
                imageView = imageView,
                imageType = imageType,
                cropTransformation = cropTransformation ?: ImageTransform.NONE,
                context = imageView.context,
                placeholderTint = placeholderTint,
            )
    }

    private fun buildResizedUrl(
        imageUrl: String,
        width: Int,
        height: Int,
        backgroundColor: Int?,
        fit: String = "contain"
    ): String {
        // A null color becomes TRANSPARENT (0), and the round trip through Color yields the packed
        // ARGB int.
        val bgColor = Color.valueOf(backgroundColor ?: Color.TRANSPARENT)
        val color = bgColor.toArgb()

        val path = imageUrl.split(@Suppress("SpellCheckingInspection") "https://static.assets.example/")[1]
        // Width and height are doubled, so a 100x50 view asks for 200x100. The four background
        // arguments are the alpha, red, green and blue bytes in that order: 0xFF336699 gives 255,
        // 51, 102, 153, and the null default gives all zeros.
        val configJson = Gson().toJson(
            ImageConfig(
                bucket = "intros-api-public",
                key = path,
                edits = ImageEdit(
                    resize = ImageResize(
                        width = width * 2,
                        height = height * 2,
                        fit = fit,
                        background = ImageBackgroundColorScheme(
                            (color shr 24) and 0xFF,
                            (color shr 16) and 0xFF,
                            (color shr 8) and 0xFF,
                            color and 0xFF
                        )
                    )
                )
            )
        )

        // The JSON config is base64-encoded and appended to the image path on the same host.
        return "https://static.assets.example/image/" + configJson.base64Encode()
    }

    /**
     * Applies the crop transformation and a placeholder icon for the image type, tinted with
     * the given color, then loads into the ImageView.
     */
    private fun RequestBuilder<Drawable>.applyRequest(
        imageView: ImageView,
        imageType: AvatarSize,
        cropTransformation: ImageTransform,
        context: Context? = null,
        placeholderTint: Int? = null
    ) {
        // request is a var so the builder with options applied can replace it just before into.
        var request = this
        // Any exception during setup, such as from a resource lookup, is caught and its Result
        // discarded, so a failed setup loads nothing and throws nothing.
        runCatching {
            val options = RequestOptions()
            // NONE and any value not listed below fall to centerInside.
            val requestOptions = when (cropTransformation) {
                ImageTransform.CIRCLE ->
                    options.circleCrop()

                // The corner radius is twice mediumMargin in pixels, so an 8 px margin gives 16 px
                // corners.
                ImageTransform.ROUND_CORNERS ->
                    options.transform(
                        RoundedCorners(
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.mediumMargin) * 2
                        )
                    )

                // Same as ROUND_CORNERS but with twice largeMargin as the radius.
                ImageTransform.ROUND_CORNERS_BIG ->
                    options.transform(
                        RoundedCorners(
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.largeMargin) * 2
                        )
                    )

                ImageTransform.CENTER_CROP ->
                    options.centerCrop()

                ImageTransform.FIT_CENTER ->
                    options.fitCenter()

                // Center-crops first, then rounds only the top-left and top-right corners by twice
                // mediumMargin, leaving the bottom corners square.
                ImageTransform.TOP_ROUND_CORNERS ->
                    options.centerCrop().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.mediumMargin) * 2f,
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.mediumMargin) * 2f,
                            0f,
                            0f
                        )
                    )

                else -> options.centerInside()
            }

            // The placeholder drawable is chosen by imageType and tinted with the color handed to
            // the lambda; withPlaceholder gets the context and tint exactly as the callers passed
            // them, either of which may be null.
            withPlaceholder(context, placeholderTint) { ctx, color ->
                val placeholder = ContextCompat.getDrawable(ctx, imageTypeToResource(imageType))
                placeholder?.setTint(color)
                request.placeholder(placeholder).submit()
            }
            // Options are applied after the placeholder step, and into then starts the load into
            // the view.
            request = request.apply(requestOptions)
            request.into(imageView)
        }
    }

    /**
     * Applies the crop transformation and the default placeholder icon, tinted with the given
     * color, then loads into the ImageView.
     */
    private fun RequestBuilder<Drawable>.applyDefaultRequest(
        imageView: ImageView,
        cropTransformation: ImageTransform,
        context: Context? = null,
        placeholderTint: Int? = null
    ) {
        var request = this
        runCatching {
            val options = RequestOptions()
            // Uses the same transform table as applyRequest; only the placeholder differs.
            val requestOptions = when (cropTransformation) {
                ImageTransform.CIRCLE ->
                    options.circleCrop()

                ImageTransform.ROUND_CORNERS ->
                    options.transform(
                        RoundedCorners(
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.mediumMargin) * 2
                        )
                    )

                ImageTransform.ROUND_CORNERS_BIG ->
                    options.transform(
                        RoundedCorners(
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.largeMargin) * 2
                        )
                    )

                ImageTransform.CENTER_CROP ->
                    options.centerCrop()

                ImageTransform.FIT_CENTER ->
                    options.fitCenter()

                ImageTransform.TOP_ROUND_CORNERS ->
                    options.centerCrop().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.mediumMargin) * 2f,
                            App.requireInstance().resources
                                .getDimensionPixelSize(R.dimen.mediumMargin) * 2f,
                            0f,
                            0f
                        )
                    )

                else -> options.centerInside()
            }

            // The placeholder here is always icon_default, whatever size the image is shown at.
            withPlaceholder(context, placeholderTint) { ctx, color ->
                val placeholder = ContextCompat.getDrawable(ctx, R.drawable.icon_default)
                placeholder?.setTint(color)
                request.placeholder(placeholder).submit()
            }
            request = request.apply(requestOptions)
            request.into(imageView)
        }
    }
}
