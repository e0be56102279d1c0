package mapped

/** Read-only iterator view that maps each element of [src] through [src2Dest]. */
internal open class MappedIterator(
    private val src: Iterator<Any?>,
    private val src2Dest: (Any?) -> Any?
) : Iterator<Any?> {

    override fun hasNext(): Boolean = src.hasNext()

    /**
     * Mapping happens here, per element; hasNext never invokes src2Dest.
     */
    override fun next(): Any? = src2Dest(src.next())
}
