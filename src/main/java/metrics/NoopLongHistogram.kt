package metrics

import context.Context
import v4.Attributes

/**
 * Base [LongHistogram] whose operations all do nothing.
 */
abstract class NoopLongHistogram : LongHistogram {
    /**
     * Drops the value; attributes and any context, null included, are ignored.
     */
    override fun record(value: Long, attributes: Attributes, context: Context?) {
        // no-op
    }
}
