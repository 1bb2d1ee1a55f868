/*
 * Turns a shared animatable's state into one value per kind: its value as a float, an end
 * fraction, a speed whose sign can flip, or a check that h() matches c and k matches g(). Kinds
 * above 3 behave like kind 0.
 */
package app.splash

class ProgressFractionLambda(val animatable: Z5.g_2, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return (animatable.value as Number).toFloat()
            1 -> {
                val composition = animatable.i.value as V5.a_2?
                var end = 0.0f
                if (composition != null) {
                    val speed = (animatable.f.value as Number).toFloat()
                    val clipSpec = animatable.e
                    // A set clip spec cannot be handled here
                    if (speed < 0.0f) {
                        if (clipSpec.value != null) {
                            throw ClassCastException()
                        }
                    } else {
                        if (clipSpec.value != null) {
                            throw ClassCastException()
                        }
                        end = 1.0f
                    }
                }
                // With no composition, or with a negative speed, the fraction stays 0; otherwise
                // it is 1.
                return end
            }
            2 -> {
                val reverseOnRepeat = animatable.d.value as Boolean
                val speed = animatable.f
                // Speed is negated only when d is true and h() is even; 1.5 with h() at 2 gives
                // -1.5, with h() at 3 gives 1.5.
                return if (reverseOnRepeat && animatable.h() % 2 == 0) -(speed.value as Number).toFloat()
                else (speed.value as Number).toFloat()
            }
            3 -> return animatable.h() == (animatable.c.value as Number).toInt()
                    && (animatable.k.value as Number).toFloat() == animatable.g()
            else -> return (animatable.value as Number).toFloat()
        }
    }
}
