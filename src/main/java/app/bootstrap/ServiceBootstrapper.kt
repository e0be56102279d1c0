package app.bootstrap

import com.onesignal.common.services.ServiceProvider as ServiceRegistry
import com.onesignal.core.internal.startup.IBootstrapService as Bootstrappable
import com.onesignal.core.internal.startup.IStartableService as Startable

/**
 * Handles bootstrapping of services.
 */
class ServiceBootstrapper(private val services: ServiceRegistry) {

    /**
     * Bootstrap all services that need additional setup.
     */
    fun bootstrap() {
        // Bootstrap services that need additional setup
        services.getAllServices(Bootstrappable::class.java).forEach { service ->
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
            services.getAllServices(Startable::class.java).forEach { service ->
                service.start()
            }
        }.start()
    }
}
