package filestorage

/**
 * Files the user keeps (downloads).
 */
interface FileStorageRepository
