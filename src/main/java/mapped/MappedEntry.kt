package mapped

/** Read-only entry view whose key and value are mapped from [src] on each access. */
abstract class MappedEntry(
    private val src: Map.Entry<Any?, Any?>,
    private val kSrc2Dest: (Any?) -> Any?,
    private val vSrc2Dest: (Any?) -> Any?
) : Map.Entry<Any?, Any?> {

    /**
     * Both key and value are recomputed on every read; nothing is cached.
     */
    override val key: Any?
        get() = kSrc2Dest(src.key)

    override val value: Any?
        get() = vSrc2Dest(src.value)
}
