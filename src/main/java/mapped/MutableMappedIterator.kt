/*
 * Mapped iterator that can also remove, by removing the current element from src.
 */
package mapped

internal class MutableMappedIterator(
    private val src: MutableIterator<Any?>,
    src2Dest: (Any?) -> Any?
) : MappedIterator(src, src2Dest), MutableIterator<Any?> {

    override fun remove() {
        src.remove()
    }
}
