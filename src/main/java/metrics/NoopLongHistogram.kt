package metrics

import aws.smithy.kotlin.runtime.telemetry.context.Context
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.telemetry.metrics.LongHistogram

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
