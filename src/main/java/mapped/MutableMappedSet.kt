/*
 * Mutable set view over src: each write converts view elements to source form with dest2Src before
 * calling src, and reads map back with src2Dest.
 */
package mapped

import aws.smithy.kotlin.runtime.collections.views.asView

internal open class MutableMappedSet(
    private val src: MutableSet<Any?>,
    private val src2Dest: (Any?) -> Any?,
    private val dest2Src: (Any?) -> Any?
) : MappedSet(src, src2Dest, dest2Src), MutableSet<Any?> {

    override fun add(element: Any?): Boolean =
        src.add(dest2Src(element))

    /**
     * Bulk calls pass src a view of elements converted with dest2Src, not a copy.
     */
    override fun addAll(elements: Collection<Any?>): Boolean =
        src.addAll(elements.asView(dest2Src, src2Dest))

    override fun clear() {
        src.clear()
    }

    /**
     * Removals through this iterator delete from src.
     */
    override fun iterator(): MutableIterator<Any?> {
        return src.iterator().asView(src2Dest)
    }

    override fun remove(element: Any?): Boolean =
        src.remove(dest2Src(element))

    override fun removeAll(elements: Collection<Any?>): Boolean =
        src.removeAll(elements.asView(dest2Src, src2Dest))

    override fun retainAll(elements: Collection<Any?>): Boolean =
        src.retainAll(elements.asView(dest2Src, src2Dest))
}
