package app.cachedata

import java.time.format.DateTimeFormatter
import java.util.Locale

/** How subscription dates are shown to the user. */
object DateFormats {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US)
    val outputFormatter = formatter
}
