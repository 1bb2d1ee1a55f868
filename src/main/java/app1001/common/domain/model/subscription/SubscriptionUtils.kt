package app1001.common.domain.model.subscription

import kotlin.reflect.KClass

fun PremiumContentType.or(userSubscriptionType: Int): Int =
    (this.packageType or userSubscriptionType)

fun PremiumContentType.and(userSubscriptionType: Int): Int =
    (this.packageType and userSubscriptionType)

fun Int.or(premiumContentType: PremiumContentType): Int =
    (premiumContentType.packageType or this)

/**
 * Free content always plays; otherwise at least one bit must be shared, e.g. package 0b0100 with
 * user 0b0110 gives 0b0100, which can play.
 */
fun PremiumContentType.canPlay(userSubscriptionType: Int): Boolean =
    if (isFree) true else (this.and(userSubscriptionType) != 0)

/**
 * In Kotlin, infix and binds tighter than !=, so this is the bit test `(this and packageType) != 0`.
 */
fun Int.canPlay(premiumContentType: PremiumContentType): Boolean =
    if (premiumContentType.isFree) true else (this and premiumContentType.packageType != 0)

// Returns the value of the first child whose value satisfies the predicate.
@Suppress("UNCHECKED_CAST")
fun <T> KClass<*>.firstMatching(
    predicate: (Any?) -> Boolean,
): T? = sealedSubclasses
    .firstOrNull { predicate(it.objectInstance) }
    ?.objectInstance as T?
