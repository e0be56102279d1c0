package mapped

internal open class MutableMappedSet(
    private val src: MutableSet<Any?>,
    private val src2Dest: (Any?) -> Any?,
    private val dest2Src: (Any?) -> Any?
) : MappedSet(src, src2Dest, dest2Src), MutableSet<Any?> {

    override fun add(element: Any?): Boolean =
        src.add(dest2Src(element))

    override fun addAll(elements: Collection<Any?>): Boolean =
        src.addAll(mapCollection(elements, dest2Src, src2Dest))

    override fun clear() {
        src.clear()
    }

    /**
     * Overridden to return a mutable iterator, so its remove deletes from src.
     */
    override fun iterator(): MutableIterator<Any?> {
        return src.iterator().mutableMapIterator(src2Dest)
    }

    override fun remove(element: Any?): Boolean =
        src.remove(dest2Src(element))

    /**
     * Bulk arguments are converted with dest2Src so src compares them in source terms.
     */
    override fun removeAll(elements: Collection<Any?>): Boolean =
        src.removeAll(mapCollection(elements, dest2Src, src2Dest))

    override fun retainAll(elements: Collection<Any?>): Boolean =
        src.retainAll(mapCollection(elements, dest2Src, src2Dest))
}
