package app.auth.session

import kotlin.jvm.internal.Lambda

/**
 * Case 0 configures the JSON builder; any other case registers a JSON converter that builds its
 * format through a case-0 instance.
 */
class ContentNegotiationLambda(
    val pluginConfig: B3.i_2?,
    val caseIndex: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> {
            val jsonBuilder = p as jf.i_2
            if (pluginConfig != null) {
                // Without a config the builder keeps its defaults.
                jsonBuilder.l = pluginConfig
            }
            Unit
        }

        else -> {
            val config = p as Sb.b_2
            val json = ld.h_2.o(l.b, ContentNegotiationLambda(pluginConfig, 0))
            val contentType = ac.e_2.a
            val contentConverter = kc.j_2(json)
            // The content type is compared with itself, so this always picks the first matcher.
            val matcher: ac.i_2 = if (contentType.equals(contentType)) Sb.j_2.a else f6.d_2(contentType, 29)
            config.b.add(Sb.a_2(contentConverter, contentType, matcher))
            Unit
        }
    }
}
