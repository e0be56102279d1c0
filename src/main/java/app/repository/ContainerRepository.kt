package app.repository

/**
 * The events (containers) the user can enter: kept in the database, fetched from the backend.
 */
interface ContainerRepository
