/*
 * Parks one coroutine until another releases it. lock() puts a fresh Job in a single atomic slot
 * and, if the condition holds, joins it; release() and cancel() empty the slot and complete the
 * held Job, which wakes that waiter.
 */
package app.io.bridge

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SuspendLock {

    // Only accessed through stateUpdater, which looks the field up by its name.
    @Volatile
    private var a: Any? = null

    suspend fun lock(condition: () -> Boolean) {
        if (!tryLockWhen(condition)) cancel()
    }

    private suspend fun tryLockWhen(condition: () -> Boolean): Boolean {
        val lock = Job()
        return if (stateUpdater.compareAndSet(this, null, lock) && condition()) {
            lock.join()
            true
        } else false
    }

    fun release(cause: Throwable?) {
        // With nothing parked the slot is null and nothing happens; join resumes normally even
        // after an exceptional completion.
        val lock = stateUpdater.getAndSet(this, null) as CompletableJob? ?: return
        if (cause != null) lock.completeExceptionally(cause)
        else lock.complete()
    }

    fun cancel() {
        (stateUpdater.getAndSet(this, null) as CompletableJob?)?.complete()
    }

    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SuspendLock::class.java,
            Any::class.java, "a"
        )
    }
}
