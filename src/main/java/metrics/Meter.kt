/*
 * Names smithy-kotlin's long and double histograms and declares the meter, scope and gauge
 * interfaces, with factories for instruments that record nothing.
 */
package metrics

import aws.smithy.kotlin.runtime.telemetry.metrics.Histogram

// The meters of the no-op telemetry (NoopMeterProvider, NoopMeterScope), over smithy-kotlin's
// histograms (telemetry-api).

typealias LongHistogram = aws.smithy.kotlin.runtime.telemetry.metrics.LongHistogram
typealias DoubleHistogram = aws.smithy.kotlin.runtime.telemetry.metrics.DoubleHistogram

/** Makes the instruments that record measurements. */
interface Meter {
    /**
     * Counters are long histograms here, so each count is recorded as a value.
     */
    fun counter(name: String, unit: String?, description: String?): LongHistogram
    fun histogram(name: String, unit: String?, description: String?): DoubleHistogram
    /**
     * The gauge's callback runs with a receiver of type Any.
     */
    fun gauge(name: String, callback: Any.() -> Unit, unit: String?, description: String?): ObservableGauge

    companion object {
        /** A meter whose instruments record nothing. */
        fun noop(): Meter = object : NoopMeterProvider() {}
    }
}

/** Hands out a meter per scope (e.g. a client's name). */
interface MeterScope {
    fun meter(scope: String): Meter
}

/** A gauge that reads its value through a callback. */
interface ObservableGauge {
    companion object {
        /**
         * ObservableGauge has no members, so the empty object fulfils it.
         */
        fun noop(): ObservableGauge = object : ObservableGauge {}
    }
}

/** A histogram that records nothing. */
fun <T : Number> Histogram.Companion.noop(): Histogram<T> = object : Histogram<T> {
    // Drops the value, its attributes and its context.
    override fun record(value: T, attributes: aws.smithy.kotlin.runtime.collections.Attributes, context: aws.smithy.kotlin.runtime.telemetry.context.Context?) {}
}
