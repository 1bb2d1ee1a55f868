package app.flow4

/**
 * A state of the licence flow; [MarkerSupertype] values are the ones a waiter can stop at.
 */
interface Phase
