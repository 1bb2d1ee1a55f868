/*
 * Builds on AccountRig's fixtures a session preference store, the catalog sync repository and the
 * content repository, wired the way the app's graph wires them. Fields are created at construction
 * in declaration order, and each later field uses earlier ones.
 */
package app.auth.password

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.assets.sync.MikaRepository
import app.coroutines.flow.SessionPreferences
import app.mapping.ContentMapperKt
import app.utils.TaggedHolder
import app.vmap.VmapParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import login.MoreLikeThisRecommendationMapper
import mika.mapping.MikaItemMapper
import prefetch.ContentRepository
import java.io.File

/** AccountRig plus the content repository over the catalog sync, as the graph builds it (shared by the content view model tests). */
open class ContentRig : AccountRig() {
    /**
     * SupervisorJob keeps one failing child from cancelling the scope that session and repository
     * are both given.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val session = SessionPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "session.preferences_pb") }, scope)
    val catalog = MikaRepository(
        Dispatchers.IO, TaggedHolder(session, 7), preferences, MikaItemMapper(startup), ContentMapperKt(),
        MoreLikeThisRecommendationMapper(), store, startup, VmapParser(21),
    )
    val repository = ContentRepository(scope, Dispatchers.IO, middleware, local, catalog, accounts, store, startup)
}
