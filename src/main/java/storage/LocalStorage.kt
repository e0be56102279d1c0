package storage

/**
 * Data kept on the device.
 */
interface LocalStorage
