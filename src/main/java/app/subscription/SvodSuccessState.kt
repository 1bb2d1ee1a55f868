package app.subscription

/**
 * What the plans screen shows once the server has confirmed a store purchase.
 */
val SvodSuccessState: PaymentState get() = PaymentPackageSuccess.instance
