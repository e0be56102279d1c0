package barcode

/**
 * Badge scanning.
 */
interface BarcodeUseCase
