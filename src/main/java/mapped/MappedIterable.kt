/*
 * Iterable view that maps each element of src through src2Dest; every iterator() call starts fresh
 * from src.
 */
package mapped

import aws.smithy.kotlin.runtime.collections.views.asView

abstract class MappedIterable(
    private val src: Iterable<Any?>,
    private val src2Dest: (Any?) -> Any?
) : Iterable<Any?> {

    override fun iterator(): Iterator<Any?> {
        return src.iterator().asView(src2Dest)
    }
}
