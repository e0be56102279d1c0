package barcode

class BarcodeUseCaseImpl(
    private val barcodeRepository: BarcodeRepository,
) : BarcodeUseCase
