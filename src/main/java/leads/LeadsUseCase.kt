package leads

/**
 * Leads.
 */
interface LeadsUseCase
