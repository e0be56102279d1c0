package ads

/**
 * The event's advertisements (banners), from the backend.
 */
interface AdsContainerRepository
