/*
 * Implements Meter by returning each instrument type's noop() result for any name, unit,
 * description or callback.
 */
package metrics

/**
 * Base [Meter] that returns no-op instruments for all requests.
 */
abstract class NoopMeterProvider : Meter {
    override fun counter(name: String, unit: String?, description: String?): LongHistogram = LongHistogram.noop()

    override fun histogram(name: String, unit: String?, description: String?): DoubleHistogram = DoubleHistogram.noop()

    override fun gauge(name: String, callback: Any.() -> Unit, unit: String?, description: String?): ObservableGauge = ObservableGauge.noop()
}
