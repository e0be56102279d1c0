/*
 * Edited filter choices; invoking the interface's companion gives a new, empty set.
 */
package filter

/**
 * Filter choices while they are being edited, before they are applied.
 */
interface TempFilterUseCase : FilterUseCase {
    companion object {
        operator fun invoke(): TempFilterUseCase = TempFilterUseCaseImpl()
    }
}
