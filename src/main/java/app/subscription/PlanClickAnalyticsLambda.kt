/*
 * Turns a stored callback into a no-argument function whose behaviour depends on kind. Kinds 0 and
 * 1 log a premium-start click and then call it. Kinds 3 and 4 call a Boolean callback with false
 * and with true. Kind 6 checks that the returned File has the preferences_pb extension, and kind 9
 * copies a returned Iterable into a List. Every other kind just calls the callback and returns
 * Unit.
 */
package app.subscription

import app.util3.AnalyticsHolder
import java.io.File

class PlanClickAnalyticsLambda private constructor(
    private val kind: Int,
    private val onClick: Function<*>,
) :
    Function0<Any?> {

    /**
     * The two constructors differ only in the callback's type. The kind must match that type,
     * because invoke casts the callback back by kind alone.
     */
    constructor(kind: Int, onClick: () -> Any?) : this(kind, onClick as Function<*>)

    constructor(kind: Int, onToggle: (Boolean) -> Unit) : this(kind, onToggle as Function<*>)

    override fun invoke(): Any? {
        return when (kind) {
            0, 1 -> {
                AnalyticsHolder.get()
                    .trackEvent("start_premium_clicked")
                (onClick as () -> Any?).invoke()
                Unit
            }

            2, 5, 7, 8 -> {
                (onClick as () -> Any?).invoke()
                Unit
            }

            3 -> {
                (onClick as (Boolean) -> Any?).invoke(false)
                Unit
            }

            4 -> {
                (onClick as (Boolean) -> Any?).invoke(true)
                Unit
            }

            6 -> {
                val file = (onClick as () -> Any?).invoke() as File
                // For example, settings.preferences_pb passes and the File itself is returned,
                // while settings.json throws an IllegalStateException.
                if (file.extension != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension" +
                                " for Preferences file: preferences_pb"
                    )
                }
                file
            }

            // toList makes a new List, so changes made later to the returned Iterable do not show
            // up in the result.
            9 -> ((onClick as () -> Any?).invoke() as Iterable<*>).toList()
            else -> {
                (onClick as () -> Any?).invoke()
                Unit
            }
        }
    }
}
