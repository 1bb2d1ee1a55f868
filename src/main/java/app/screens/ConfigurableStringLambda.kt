/*
 * Packs many small callbacks over one string into one function object. The kind given at
 * construction picks the branch that invoke runs, and the input is cast to whatever that branch
 * expects, so a wrong input type for a kind throws ClassCastException. Branches set semantics on a
 * SemanticsPropertyReceiver, name and fill an EventBuilder, or pass the string to a be.m_2
 * builder. Most branches return Unit; kinds 12 and 13 return other values.
 */
package app.screens

import P0.q_2
import P0.r_2
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.analytics4.EventBuilder
import app.analytics4.EventDispatcher
import app.util3.AnalyticsHolder

class ConfigurableStringLambda(
    private val value: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = input as SemanticsPropertyReceiver
                r_2.a.a(scope, true)
                q_2.x.a(scope, value)
                return Unit
            }
            1 -> {
                val builder = input as EventBuilder
                // Each onboarding or voucher event is named first, then gets one field built from
                // value.
                builder.name = "onboarding_completed"
                builder.put("onboarding_CTA_text", value)
                return Unit
            }
            2 -> {
                val builder = input as EventBuilder
                builder.name = "onboarding_skipped"
                builder.put("onboarding_step_number", value)
                return Unit
            }
            3 -> {
                val builder = input as EventBuilder
                builder.name = "invalid_voucher_entered"
                // The voucher string passes through xd.a_2.b before it is stored, unlike the raw
                // value used by the other event branches.
                builder.put("voucher", xd.a_2.b(value))
                return Unit
            }
            11 -> {
                val scope = input as SemanticsPropertyReceiver
                // Kinds 11, 15 and 18 all set the same description plus Role.Image, while kinds 14
                // and 17 set only the description.
                scope.contentDescription = value
                scope.role = Role.Image
                return Unit
            }
            12 -> {
                // An empty value skips tracking, yet DisposeCallback(2) is returned either way.
                if (value.length > 0) {
                    val analytics = AnalyticsHolder.get()
                    (analytics as EventDispatcher).track(StringPairLambda(value, "details", 9))
                }
                return DisposeCallback(2)
            }
            13 -> {
                // Works as a predicate: with value "a", input "a" gives true and "b" gives false;
                // a null or non-String input throws.
                return input as String == value
            }
            14 -> {
                val scope = input as SemanticsPropertyReceiver
                scope.contentDescription = value
                return Unit
            }
            15 -> {
                val scope = input as SemanticsPropertyReceiver
                scope.contentDescription = value
                scope.role = Role.Image
                return Unit
            }
            16 -> {
                val scope = input as SemanticsPropertyReceiver
                q_2.d.a(scope, value)
                return Unit
            }
            17 -> {
                val scope = input as SemanticsPropertyReceiver
                scope.contentDescription = value
                return Unit
            }
            18 -> {
                val scope = input as SemanticsPropertyReceiver
                scope.contentDescription = value
                scope.role = Role.Image
                return Unit
            }
            19 -> {
                val scope = input as SemanticsPropertyReceiver
                q_2.d.a(scope, value)
                q_2.r.a(scope, 0.0f)
                return Unit
            }
            20 -> {
                val builder = input as be.m_2
                // Kinds 20 to 28 and the fallback differ only in which of the builder's a, b and c
                // methods they call, and in what order. Every a or b call passes value followed by
                // one or two be.j_2.b.
                builder.a(value, be.j_2.b, be.j_2.b)
                return Unit
            }
            21 -> {
                val builder = input as be.m_2
                builder.a(value, be.j_2.b)
                return Unit
            }
            22 -> {
                val builder = input as be.m_2
                builder.a(value, be.j_2.b)
                builder.a(value, be.j_2.b)
                return Unit
            }
            23 -> {
                val builder = input as be.m_2
                builder.a(value, be.j_2.b)
                builder.b(value, be.j_2.b)
                return Unit
            }
            24 -> {
                val builder = input as be.m_2
                builder.a(value, be.j_2.b)
                builder.a(value, be.j_2.b)
                builder.b(value, be.j_2.b)
                return Unit
            }
            25 -> {
                val builder = input as be.m_2
                builder.b(value, be.j_2.b)
                return Unit
            }
            26 -> {
                val builder = input as be.m_2
                builder.a(value, be.j_2.b, be.j_2.b)
                builder.c(re.c_2.BOOLEAN)
                return Unit
            }
            27 -> {
                val builder = input as be.m_2
                builder.b(value, be.j_2.b, be.j_2.b)
                return Unit
            }
            28 -> {
                val builder = input as be.m_2
                builder.b(value, be.j_2.b, be.j_2.b)
                return Unit
            }
            else -> {
                // Any kind not matched above, including 4 to 10, ends here and casts its input to
                // be.m_2.
                val builder = input as be.m_2
                builder.a(value, be.j_2.b, be.j_2.b)
                return Unit
            }
        }
    }
}
