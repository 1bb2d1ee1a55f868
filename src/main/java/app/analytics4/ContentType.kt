package app.analytics4

/** The content type reported to analytics, one per kind of asset (see MediaAsset.toContentType). */
enum class ContentType { Cast, Program, Live, Movie, Show, Trailer }
