// Stand-in for io.sentry.android.sqlite.SentrySupportSQLiteOpenHelper (sentry-android-sqlite),
// which Maven does not serve: create() hands back the helper it wraps, so the database works
// unchanged, without Sentry spans around its queries.
package io.sentry.android.sqlite

import androidx.sqlite.db.SupportSQLiteOpenHelper

class SentrySupportSQLiteOpenHelper private constructor() {
    companion object {
        @JvmStatic
        fun create(delegate: SupportSQLiteOpenHelper): SupportSQLiteOpenHelper = delegate
    }
}
