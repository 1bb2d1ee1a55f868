package app.ml

/**
 * Splits a `COLUMNSxROWS` grid value (DASH-IF thumbnail tile), so "10x5" gives ["10", "5"].
 */
fun String.splitParts(): List<String> = split("x")
