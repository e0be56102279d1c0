/*
 * Keeps a weak reference to one banner view per ad location; registering again for a location
 * replaces the previous view.
 */
package app.ads

import at.intros.api.models.AdLocation
import com.zenredor.ui.main.other.bannerAd.BannerAdView
import java.lang.ref.WeakReference

/** The banner views on screen, one per ad location (the last registered). */
object BannerAdManager {
    /**
     * This is a plain, unsynchronized map. The weak references let a destroyed view be collected,
     * but its entry stays until that location is registered again.
     */
    private val banners = mutableMapOf<AdLocation, WeakReference<BannerAdView>>()

    fun register(location: AdLocation, view: BannerAdView) {
        banners[location] = WeakReference(view)
    }
}
