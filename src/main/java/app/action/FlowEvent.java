/*
 * Marker interface with no members, implemented by the event classes shown here, such as
 * ActivateOsnClicked and UpdateBookmark.
 */
package app.action;

public interface FlowEvent {
}
