/*
 * Adds a recordSeconds helper that lets DoubleHistogram callers pass a Kotlin Duration instead of
 * a raw seconds double.
 */
package metrics

import aws.smithy.kotlin.runtime.telemetry.context.Context
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.telemetry.metrics.DoubleHistogram
import aws.smithy.kotlin.runtime.collections.emptyAttributes
import kotlin.time.Duration

/**
 * Extension that records a [Duration] as a double-precision seconds value.
 */
fun DoubleHistogram.recordSeconds(
    duration: Duration,
    attributes: Attributes = emptyAttributes(),
    context: Context? = null,
) {
    // This goes through whole nanoseconds, so 1.5 s becomes 1_500_000_000 ns and is recorded as
    // 1.5.
    record(duration.inWholeNanoseconds.toDouble() / 1_000_000_000, attributes, context)
}
