/*
 * Describes a subscription screen as one serializable data class: action button, close button,
 * header, footer text and a set of plan options. Every property is nullable and defaults to null,
 * so a decoded payload may leave any of them out, and code reading them must check each one before
 * use. The companion object holds one fully filled instance built from literal values, with three
 * options. Code can use it without decoding anything.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so kotlinx.serialization can decode an object that is
 * missing any of these keys. A missing key and an explicit null both end up as null, so a reader
 * cannot tell which one the source sent.
 */
@Serializable
data class SubscriptionOptions(
    val actionButton: ActionButton? = null,
    val closeButton: CloseButton? = null,
    val header: Header? = null,
    val footerHtml: SubscriptionFooterHtml? = null,
    val subscriptionOptions: Plans? = null,
) {
    /**
     * The companion holds a single prebuilt value. All its properties are vals and its lists come
     * from listOf, so shared users get a read-only structure.
     */
    companion object {
        /**
         * Arguments are positional, so their order must match the constructor: action button,
         * close button, header, footer, plans. The header repeats one string in all three fields.
         * The two subscription options are monthly and have per-region prices, for example 6500.0
         * IQD or 4.99 for the first and 25000.0 IQD or 19.99 for the second; default always equals
         * US. Only the second option has isDefault true. The voucher option has a null picture,
         * plan id, price, default flag and tags, and an undefined period, so code that reads
         * options must allow for those nulls.
         */
        val dummySubscriptionOptions = SubscriptionOptions(
            ActionButton("subscribeContinueButton"),
            CloseButton("close"),
            Header(
                title = "bestSeriesAndMoviesInOnePlace",
                description = "bestSeriesAndMoviesInOnePlace",
                subtitle = "bestSeriesAndMoviesInOnePlace",
            ),
            SubscriptionFooterHtml(
                english = "Your plan will automatically renew monthly unless you cancel your subscription.\n" +
                        "By proceeding, you agree to StreamHub’s [Privacy Policy]" +
                        "(https://streaming.example/privacy-policy) & [Terms of Service]" +
                        "(https://streaming.example/terms-and-conditions).",
                arabic = "Your plan will automatically renew monthly unless you cancel your subscription.\n" +
                        "By proceeding, you agree to StreamHub’s [Privacy Policy](https://streaming.example/privacy-policy) " +
                        "& [Terms of Service](https://streaming.example/terms-and-conditions).",
            ),
            Plans(
                options = listOf(
                    Option(
                        mainPic = "ENTERTAINMENT_SUBSCRIPTION_BANNER_MOBILE",
                        period = PeriodType.monthly,
                        planId = "1001.premium.monthly",
                        price = Price(
                            IQ = PriceUnit(
                                amount = 6500.0,
                                currencySymbol = "IQD",
                                frequency = "month",
                            ),
                            US = PriceUnit(
                                amount = 4.99,
                                currencySymbol = "$",
                                frequency = "month",
                            ),
                            default = PriceUnit(
                                amount = 4.99,
                                currencySymbol = "$",
                                frequency = "month",
                            ),
                        ),
                        optionTitle = "entertainmentSubscription",
                        type = OptionType.subscription,
                        isDefault = false,
                        tags = listOf(TagsItem("film_ekclr9", "entertainmentAndSeriesTag"))
                    ),
                    Option(
                        mainPic = "ULTIMATE_SUBSCRIPTION_BANNER_MOBILE",
                        period = PeriodType.monthly,
                        planId = "1001.ultimate.monthly",
                        price = Price(
                            IQ = PriceUnit(
                                amount = 25000.0,
                                currencySymbol = "IQD",
                                frequency = "month",
                            ),
                            US = PriceUnit(
                                amount = 19.99,
                                currencySymbol = "$",
                                frequency = "month",
                            ),
                            default = PriceUnit(
                                amount = 19.99,
                                currencySymbol = "$",
                                frequency = "month",
                            ),
                        ),
                        optionTitle = "ultimateSubscription",
                        type = OptionType.subscription,
                        isDefault = true,
                        tags = listOf(
                            TagsItem("film_ekclr9", "entertainmentTag"),
                            TagsItem("trophy_deecqb", "sportTag"),
                        )
                    ),
                    Option(
                        mainPic = null,
                        planId = null,
                        price = null,
                        type = OptionType.redeemVoucher,
                        period = PeriodType.undefined,
                        optionTitle = "redeemVoucher",
                        isDefault = null,
                        tags = null,
                    )
                ),
                null,
            )
        )
    }
}
