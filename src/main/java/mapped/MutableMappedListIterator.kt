/*
 * Mutable list iterator view whose reads map through src2Dest; dest2Src should invert it so that
 * an element set or added reads back unchanged.
 */
package mapped

/** Writes go back to [src] after mapping through [dest2Src]. */
internal open class MutableMappedListIterator(
    private val src: MutableListIterator<Any?>,
    src2Dest: (Any?) -> Any?,
    private val dest2Src: (Any?) -> Any?
) : MappedListIterator(src, src2Dest), MutableListIterator<Any?> {

    override fun add(element: Any?) {
        src.add(dest2Src(element))
    }

    /**
     * Deletes from src the element last returned by next or previous.
     */
    override fun remove() {
        src.remove()
    }

    override fun set(element: Any?) {
        src.set(dest2Src(element))
    }
}
