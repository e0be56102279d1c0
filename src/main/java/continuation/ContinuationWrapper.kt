/*
 * Forwards every resumption to a delegate continuation while reporting its own coroutine context,
 * and links into coroutine stack-frame chains through the delegate.
 */
package continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

private class ContinuationWrapper(
    private val delegate: Continuation<Any?>,
    override val context: CoroutineContext,
) : Continuation<Any?>, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun resumeWith(result: Result<Any?>) {
        delegate.resumeWith(result)
    }

    /**
     * Returning null means this wrapper adds no entry of its own to coroutine stack traces.
     */
    override fun getStackTraceElement(): StackTraceElement? = null
}
