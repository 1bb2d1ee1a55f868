package reflection

import kotlin.reflect.KFunction

/**
 * Selectors used by [ReflectionUtils.selectCandidate] to rank candidate functions.
 */
class ParameterFilter(val kind: Int) : (KFunction<*>) -> Comparable<*>? {
    /**
     * Values feed compareBy in selectCandidate, so kind 0 sorts false before true and counts sort
     * ascending.
     */
    override fun invoke(function: KFunction<*>): Comparable<*>? {
        return when (kind) {
            // Whether the first parameter's type is assignable to the first-parameter marker class
            0 -> function.parameters.isNotEmpty() && ReflectionUtils.hasLambdaType(function.parameters[0])

            // Number of required (non-optional) parameters
            1 -> function.parameters.count { !it.isOptional }

            // Number of parameters
            else -> function.parameters.size
        }
    }

    companion object {
        /**
         * Kind 0 yields a Boolean; any kind other than 0 or 1 falls through to the total parameter
         * count.
         */
        val SUPPORTED_FIRST_PARAMETER = ParameterFilter(0)
        val REQUIRED_PARAMETER_COUNT = ParameterFilter(1)
        val PARAMETER_COUNT = ParameterFilter(2)
    }
}
