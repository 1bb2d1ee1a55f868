package reflection

import java.lang.reflect.Modifier
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaType
import runtime.PlayerStore
import runtime.ResourceHandle

object ReflectionUtils {
    /**
     * Sorts the candidates by the [ParameterFilter] selectors, in this order, and picks the last
     * one, i.e. the preferred candidate.
     */
    fun selectCandidate(candidates: ArrayList<KFunction<*>>): KFunction<*>? = candidates.sortedWith(
        compareBy(
            ParameterFilter.SUPPORTED_FIRST_PARAMETER,
            ParameterFilter.REQUIRED_PARAMETER_COUNT,
            ParameterFilter.PARAMETER_COUNT,
        )
    ).lastOrNull()

    /**
     * Rejects operator, infix, inline, abstract and suspend functions before any parameter is
     * examined.
     */
    fun KFunction<*>.isSupportedFunction(): Boolean {
        if (isOperator ||
            isInfix ||
            isInline ||
            isAbstract ||
            isSuspend
        ) {
            return false
        }

        // A single extension receiver must be of one of the supported types
        parameters.singleOrNull { it.kind == KParameter.Kind.EXTENSION_RECEIVER }
            ?.let { extensionReceiver ->
                if (hasLambdaType(extensionReceiver)) return@let
                // An extension receiver of neither type rejects the function; when there are
                // several, singleOrNull gives null and this check is skipped.
                if (!isAssignableParameter(extensionReceiver, clazz)) return false
            }

        // Skip synthetic methods and static methods without parameters
        javaMethod?.let { method ->
            if (method.isSynthetic || Modifier.isStatic(method.modifiers) && parameters.isEmpty()) {
                // Static methods with no parameters are rejected here.
                return false
            }
        }

        // Every parameter must be of a supported type, the instance receiver or optional
        for (parameter in parameters) {
            if (hasLambdaType(parameter)) continue
            if (isAssignableParameter(parameter, clazz)) continue
            // The instance receiver and parameters with defaults are allowed even when their type
            // is unsupported.
            if (parameter.kind == KParameter.Kind.INSTANCE || parameter.isOptional) continue
            return false
        }

        return true
    }

    /**
     * Whether the parameter's type is assignable to [PlayerStore].
     */
    fun hasLambdaType(parameter: KParameter): Boolean = isAssignableParameter(parameter, lambdaClassMarker)

    /**
     * Whether the parameter's Java type is a class assignable to [type].
     */
    fun isAssignableParameter(parameter: KParameter, type: Class<*>): Boolean {
        // Generic or parameterized Java types are not a plain Class, so they count as not
        // assignable.
        return (parameter.type.javaType as? Class<*>)?.let { type.isAssignableFrom(it) } ?: false
    }

    val lambdaClassMarker = PlayerStore::class.java
    val clazz = ResourceHandle::class.java
    val cache = ThreadLocal<Any?>()
}
