// Stand-in for Amplify's Kotlin facade (com.amplifyframework:core-kotlin), which the registry does
// not serve. Only the members the app calls; each hands over to the Java core (served).
package com.amplifyframework.kotlin.core

import android.content.Context
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.core.plugin.Plugin

object Amplify {
    fun addPlugin(plugin: Plugin<*>) = com.amplifyframework.core.Amplify.addPlugin(plugin)

    fun configure(configuration: AmplifyConfiguration, context: Context) =
        com.amplifyframework.core.Amplify.configure(configuration, context)
}
