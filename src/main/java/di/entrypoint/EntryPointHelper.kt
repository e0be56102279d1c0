/*
 * Looks up a Hilt entry point on the application component found from any context, returning it
 * untyped for casting.
 */
package di.entrypoint

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object EntryPointHelper {
    @JvmStatic
    fun getEntryPoint(context: Context, entryPoint: Class<*>): Any {
        val hiltEntryPoint = Contexts.getApplication(context.applicationContext)
        return EntryPoints.get(hiltEntryPoint, entryPoint)
    }
}
