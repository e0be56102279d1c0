package app.thinglist

/**
 * A list screen of things: filtered, sorted, with ads.
 */
interface NativeListUseCase
