package app.tracking

/**
 * Tracking of views (analytics).
 */
interface CdpTrackingViewUseCase
