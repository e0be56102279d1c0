/*
 * Answers which optional features this build offers by reading boolean resources through the App
 * instance; one lazily created instance serves every caller and each call reads afresh.
 */
package app.config

import com.zenredor.App
import com.zenredor.R

/** Features this build offers (values/main_config.xml). */
class FeatureConfig private constructor() {

    /** Proximity chat: asks for location and Bluetooth, then starts the chat SDK. */
    fun isProximityEnabled(): Boolean = App.instance.resources.getBoolean(R.bool.feature_proximity)

    companion object {
        private val config by lazy { FeatureConfig() }

        @JvmStatic
        fun getInstance() = config
    }
}
