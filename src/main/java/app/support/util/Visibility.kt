package app.support.util

/** Written for the first commit's app/ui/compose2/VisibilityFilter, which keeps every value but [Hidden]: whether a thing is shown. */
enum class Visibility { Visible, Hidden }
