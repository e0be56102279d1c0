package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** [date] (epoch seconds, as the backend sends dates) in [pattern]; empty when there is no date. */
fun TimeDateUseCase.formatDate(date: Long?, pattern: String): String =
    date?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(Date(it * 1000)) } ?: ""
