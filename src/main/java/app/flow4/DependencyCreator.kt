package app.flow4

/**
 * A licence check outcome that lets the player's dependencies be created ([Authenticated]) or
 * ends the flow ([Terminator]).
 */
interface DependencyCreator
