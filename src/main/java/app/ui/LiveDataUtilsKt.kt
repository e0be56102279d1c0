package app.ui

import androidx.lifecycle.I
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal fun LiveData<*>.clearLiveData() {
    (this as? I<Any?>)?.o(null)
}

internal fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, callback: (T) -> Unit) {
    observe(owner, Observer { data ->
        data?.let {
            callback.invoke(it)
            clearLiveData()
        }
    })
}

internal fun <T> LiveData<T>.observeSingle(owner: LifecycleOwner, callback: (T) -> Unit) {
    observe(owner, Observer { data ->
        data?.let {
            callback.invoke(it)
            clearLiveData()
        }
    })
}
