/*
 * Holds a directory and a cache repository and declares nothing more.
 */
package filestorage

import cache.CacheRepository
import java.io.File

class FileStorageRepositoryImpl(
    private val directory: File,
    private val cacheRepository: CacheRepository,
) : FileStorageRepository
