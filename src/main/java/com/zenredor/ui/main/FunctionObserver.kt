/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that passes each changed value to
 * that function, and bases equality and hashing on the wrapped function rather than on the
 * wrapper.
 */
package com.zenredor.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter
{
    public override fun getFunctionDelegate(): Function<*> {
        return function
    }
    public override fun onChanged(value: Any?) {
        function.invoke(value)
    }
    public override fun equals(other: Any?): Boolean {
        // Matches only another Observer that is also a FunctionAdapter with an equal delegate, so
        // two wrappers around one lambda instance count as equal.
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }
    public override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
