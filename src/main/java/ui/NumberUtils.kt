package ui

/** The number this text holds, else [default] (also for null). */
fun String?.toIntOrDefault(default: Int = 0): Int = this?.toIntOrNull() ?: default
