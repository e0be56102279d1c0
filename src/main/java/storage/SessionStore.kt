package storage

/**
 * What the current session keeps in memory.
 */
interface SessionStore
