package metrics

/**
 * Base [MeterScope] that returns a no-op meter for every scope.
 */
abstract class NoopMeterScope : MeterScope {
    /**
     * Every scope string, empty included, gets Meter.noop(); the argument is unused.
     */
    override fun meter(scope: String): Meter = Meter.noop()
}
