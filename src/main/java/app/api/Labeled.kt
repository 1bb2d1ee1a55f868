package app.api

/** An item with a title and a label, as menu analytics read it. */
interface Labeled {
    val title: String
    val label: String
}
