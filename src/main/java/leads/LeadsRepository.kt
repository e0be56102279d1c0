package leads

/**
 * The user's leads (scanned contacts), from the backend.
 */
interface LeadsRepository
