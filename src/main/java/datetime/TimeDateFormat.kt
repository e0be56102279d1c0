package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** [date] (epoch milliseconds) in [pattern]; empty when there is no date. */
fun TimeDateUseCase.formatDate(date: Long?, pattern: String): String =
    date?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(Date(it)) } ?: ""
