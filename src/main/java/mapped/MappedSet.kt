/*
 * Read-only set view over src that converts elements both ways with src2Dest and dest2Src.
 */
package mapped

import aws.smithy.kotlin.runtime.collections.views.CollectionView

internal abstract class MappedSet(
    src: Set<Any?>,
    src2Dest: (Any?) -> Any?,
    dest2Src: (Any?) -> Any?
) : CollectionView<Any?, Any?>(src, src2Dest, dest2Src), Set<Any?>
