/*
 * Activates a voucher through the subscription router and ignores the returned result.
 */
package app.action

suspend fun MainViewModel.playerInitializer() {
    subscriptionActionRouter.activateVoucher()
}
