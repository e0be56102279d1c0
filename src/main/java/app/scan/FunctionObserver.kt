package app.scan

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * An [Observer] that forwards each value to [function]. Two such observers are
 * equal when they wrap the same function.
 */
internal class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
    override fun equals(other: Any?): Boolean {
        // Equality compares the wrapped functions, so a new observer around a function that is
        // already registered matches the existing one.
        return if (other is Observer<*> && other is FunctionAdapter)
            functionDelegate == (other as FunctionAdapter).functionDelegate
        else
            false
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The hash comes from the same function as equals uses, so equal observers hash alike.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
