package metrics

import aws.smithy.kotlin.runtime.telemetry.context.Context
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.telemetry.metrics.DoubleHistogram

/**
 * Base [DoubleHistogram] whose operations all do nothing.
 */
abstract class NoopDoubleHistogram : DoubleHistogram {
    /**
     * Ignores value, attributes and context; a null context is accepted.
     */
    override fun record(value: Double, attributes: Attributes, context: Context?) {
        // no-op
    }
}
