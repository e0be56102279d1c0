/*
 * Implements the empty LocalStorage interface, keeping only a Context.
 */
package storage

import android.content.Context

class LocalStorageImpl(
    private val context: Context,
) : LocalStorage
