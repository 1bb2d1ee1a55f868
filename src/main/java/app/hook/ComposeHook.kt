package app.hook

/** Written for the first commit's caller `app.navigation2.DefaultPageHandler`, which implements it and calls no member of it. */
interface ComposeHook
