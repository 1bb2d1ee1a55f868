package app.page

/** Written for the first commit's `app/main/UnitCallbackLambda`, which sends it to a page's event handler: load the page again. */
object RetryLoad
