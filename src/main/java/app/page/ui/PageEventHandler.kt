package app.page.ui

/** Written for the first commit's `app/main/UnitCallbackLambda`, which hands a page's events (its retry, `RetryLoad`) to it. */
fun interface PageEventHandler {
    operator fun invoke(event: Any)
}
