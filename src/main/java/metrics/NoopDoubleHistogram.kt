package metrics

import context.Context
import v4.Attributes

/**
 * Base [DoubleHistogram] whose operations all do nothing.
 */
abstract class NoopDoubleHistogram : DoubleHistogram {
    /**
     * Ignores value, attributes and context; a null context is accepted.
     */
    override fun record(value: Number, attributes: Attributes, context: Context?) {
        // no-op
    }
}
