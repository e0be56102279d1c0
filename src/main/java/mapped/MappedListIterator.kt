/*
 * Adds backward traversal to MappedIterator: previous() maps src's element through src2Dest, while
 * the has-checks and indices are passed straight to src.
 */
package mapped

internal abstract class MappedListIterator(
    private val src: ListIterator<Any?>,
    private val src2Dest: (Any?) -> Any?
) : MappedIterator(src, src2Dest), ListIterator<Any?> {

    override fun hasPrevious(): Boolean {
        return src.hasPrevious()
    }

    /**
     * Indices count positions in the source list.
     */
    override fun nextIndex(): Int {
        return src.nextIndex()
    }

    override fun previous(): Any? {
        return src2Dest(src.previous())
    }

    override fun previousIndex(): Int {
        return src.previousIndex()
    }
}
