/*
 * Observers that deliver each non-null value and then reset a MutableLiveData to null, so the
 * value is not replayed. The null this triggers is skipped, and the observer stays registered for
 * later values. A LiveData that is not mutable is never cleared.
 */
package app.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal fun LiveData<*>.clearLiveData() {
    (this as? MutableLiveData<Any?>)?.setValue(null)
}

internal fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, callback: (T & Any) -> Unit) {
    observe(owner, Observer { data ->
        data?.let {
            callback.invoke(it)
            clearLiveData()
        }
    })
}

internal fun <T> LiveData<T>.observeSingle(owner: LifecycleOwner, callback: (T & Any) -> Unit) {
    observe(owner, Observer { data ->
        data?.let {
            callback.invoke(it)
            clearLiveData()
        }
    })
}
