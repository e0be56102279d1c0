/*
 * Holds the edited choices in one mutable set per instance.
 */
package filter

class TempFilterUseCaseImpl : TempFilterUseCase {
    override val selected = mutableSetOf<String>()
}
