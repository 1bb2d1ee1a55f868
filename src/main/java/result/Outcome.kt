package result

/**
 * Outcome of a step that either produced a value ([OkResult]) or failed ([ErrResult]).
 */
sealed class Outcome

data class OkResult(val value: Any?) : Outcome()

data class ErrResult(val value: Any?) : Outcome()

/** Outcome of parsing a document. */
typealias ParseResult = Outcome

/** Outcome of a network request. */
typealias NetworkResult = Outcome
