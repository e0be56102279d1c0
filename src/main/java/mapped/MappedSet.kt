package mapped

/**
 * If src2Dest maps two source elements to equal values, iteration repeats them.
 */
abstract class MappedSet(
    src: Set<Any?>,
    src2Dest: (Any?) -> Any?,
    dest2Src: (Any?) -> Any?
) : MappedCollection(src, src2Dest, dest2Src), Set<Any?>
