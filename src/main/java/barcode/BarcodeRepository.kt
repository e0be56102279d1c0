package barcode

/**
 * Scanned badges (barcodes), sent to the backend.
 */
interface BarcodeRepository
