package app1001.common.domain.model

/**
 * Written from its callers (the programme and show actions): a TOD asset is opened through TOD's World Cup access (the QR the
 * configuration names) for a signed-in user, ahead of the free, subscribe and play branches.
 */
fun Asset.requiresTodWorldCupQrAccess(): Boolean = premiumContentType.isTod()
