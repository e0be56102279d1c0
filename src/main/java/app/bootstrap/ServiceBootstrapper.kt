package app.bootstrap

import com.onesignal.common.services.ServiceProvider
import com.onesignal.core.internal.startup.IBootstrapService
import com.onesignal.core.internal.startup.IStartableService

/**
 * Handles bootstrapping of services.
 */
class ServiceBootstrapper(private val services: ServiceProvider) {

    /**
     * Bootstrap all services that need additional setup.
     */
    fun bootstrap() {
        // Bootstrap services that need additional setup
        services.getAllServices(IBootstrapService::class.java).forEach { service ->
            service.bootstrap()
        }
    }

    /**
     * Schedule start operations for services in a background thread
     */
    fun scheduleStart() {
        // Services start one after another on a new thread, so this returns at once; an exception
        // from start() ends the thread and skips the rest.
        Thread {
            services.getAllServices(IStartableService::class.java).forEach { service ->
                service.start()
            }
        }.start()
    }
}
