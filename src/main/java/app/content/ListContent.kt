package app.content

/**
 * Written for the first commit's `app/flow4/EmptyResult` and `ListContentHandler`, which hand on list content one item at a
 * time; `EmptyResult` is the value when there is nothing to show.
 */
abstract class ListContent
