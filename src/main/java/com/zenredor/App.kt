/*
 * Sets up the application on creation: it records itself in a static holder, runs the shared
 * startup initializer, then initializes app properties, loads two Lato fonts from assets, starts
 * the push service with a click listener, and configures Amplify with Cognito auth and API plugins
 * from a raw JSON resource. The five typeface getters all resolve to the two loaded fonts, so they
 * work only after onCreate has reached loadFonts. Secure preferences are opened on demand,
 * separately from this startup chain.
 */
package com.zenredor

import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import base.BaseApplication
import com.amplifyframework.api.aws.AWSApiPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.kotlin.core.Amplify
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenredor.external.onesignal.PushNotificationsHandler
import com.onesignal.debug.LogLevel
import config.AppProperties
import config.AppPropertiesImpl
import push.PushService
import startup.AppInitializer
import dagger.hilt.android.HiltAndroidApp
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

@HiltAndroidApp(BaseApplication::class)
open class App : Hilt_App() {
    /**
     * Both fonts are lateinit and are assigned only in loadFonts, so reading any typeface getter
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var latoRegular: Typeface
    lateinit var latoBold: Typeface
    val regularTypeface get() = latoRegular
    val boldTypeface get() = latoBold
    /**
     * Medium and title styles reuse the bold face, because only regular and bold are loaded.
     */
    val mediumTypeface get() = latoBold
    val titleTypeface get() = latoBold
    val bodyTypeface get() = latoRegular

    companion object {
        /**
         * Assigned as the first step of onCreate; calling any of the three accessors before that
         * throws instead of returning null.
         */
        lateinit var instance: App

        @JvmStatic
        fun requireInstance(): App {
            return instance
        }

        @JvmName("appInstance")
        fun getInstance() = instance

        fun instance() = instance
    }

    private fun readConfigJson(): JSONObject {
        // Raw amplify configuration is saved under raw directory.
        val raw = resources.openRawResource(getConfigResourceId())
        // Reads the whole resource as UTF-8 text and then parses it; malformed JSON throws
        // JSONException, which configureAmplify's runCatching captures.
        val str =
            BufferedReader(InputStreamReader(raw, Charsets.UTF_8), 8192).use {
                it.readText()
            }
        return JSONObject(str)
    }

    private fun getConfigResourceId(): Int {
        return R.raw.amplifyconfiguration
    }

    /**
     * Plugins are added before configure because Amplify sets up only the plugins registered at
     * that point; any failure is returned in the Result rather than thrown, so startup continues.
     */
    private fun configureAmplify(): Result<Unit> =
        runCatching {
            val config = AmplifyConfiguration.fromJson(readConfigJson())
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(AWSApiPlugin())
            Amplify.configure(config, applicationContext)
        }

    private fun initialize() {
        AppProperties.getInstance().init(this)
        loadFonts()
        initOneSignal()
        configureAmplify()
    }

    private fun loadFonts() {
        latoBold = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
        latoRegular = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
    }

    private fun initOneSignal() {
        PushService.getDebug().setLogLevel(LogLevel.NONE)
        PushService.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
        PushService.getNotifications().addClickListener(PushNotificationsHandler(AppPropertiesImpl()))
    }

    /**
     * A master key and an encrypted preferences handle are built on every call; keys use
     * deterministic AES256-SIV so the same key name always encrypts to the same stored name, while
     * values use AES256-GCM.
     */
    fun getSecurePreferences(): SharedPreferences {
        val masterKeyAlias =
            MasterKey
                .Builder(this)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

        val sharedPreferences: SharedPreferences =
            EncryptedSharedPreferences.create(
                this,
                "secret_shared_prefs",
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )

        return sharedPreferences
    }

    override fun onCreate() {
        // Set before super.onCreate so any code run during Hilt setup that reads App.instance
        // already finds it.
        instance = this
        super.onCreate()

        if (TextUtils.equals("bitrise", "debug")) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        }

        AppInitializer.init(this)

        initialize()
    }
}
