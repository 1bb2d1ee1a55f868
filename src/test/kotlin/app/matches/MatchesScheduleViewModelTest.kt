/*
 * Builds a real MatchesScheduleViewModel over in-memory Room and a file-backed preference
 * DataStore. Its ContentRepository has a data source that answers fetchMatches from a
 * CompletableDeferred the test completes. Collaborators that the schedule path does not call are
 * allocated without running constructors. Each test first waits until the view model holds the
 * chosen language. It then completes the deferred with a success or a failure and runs the main
 * looper until the state or the error channel reflects it.
 */
package app.matches

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.assets.sync.MikaRepository
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.ContentGateway
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.MiddlewareDataSource
import app.utils.TaggedHolder
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.assets.MatchItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.ContentRepository
import prefetch.LanguageSource
import java.io.File
import java.time.Duration

/** Match schedule rules the start test (MatchesStartTest) does not reach: Arabic day headers, the failed fetch. */
@RunWith(RobolectricTestRunner::class)
class MatchesScheduleViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * In memory, so each test instance starts with an empty database; stop closes it.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val prefsStore = PreferenceDataStoreFactory.create { File(context.filesDir, "matches-test.preferences_pb") }
    private val preferences = AppPreferences(prefsStore, db)
    /**
     * Every DataStore serves a fixed empty value and ignores writes, so the startup repository
     * always reads the EMPTY configuration, Mika response, map and branding.
     */
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    /**
     * Stays open until a test completes it, so the fetch suspends and the test decides when the
     * schedule arrives and with what result.
     */
    private val matches = CompletableDeferred<Result<List<MatchItem>>>()

    @After
    fun stop() = db.close()

    /**
     * readFrom ignores the stream and writeTo writes nothing, so the stored value never changes
     * from empty.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    // The remote source and the page mappers are not reached here (the match list is the data source's answer).
    private inline fun <reified T> unused(): T {
        // allocateInstance creates an object without running any constructor, leaving every field
        // null or zero. That is only workable for collaborators the tested path never calls into.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(T::class.java) as T
    }

    private fun viewModel(language: String): MatchesScheduleViewModel {
        // Writes the locale before the view model exists, then reads localeFlow once so the
        // preferences are known to have the edit.
        runBlocking { prefsStore.edit { it[AppPreferences.LOCALE_KEY] = language }; preferences.localeFlow.first() }
        // Delegates every MiddlewareDataSource member to a bare FavoriteRepository except
        // fetchMatches, which suspends on matches.
        val source = object : MiddlewareDataSource by unused<FavoriteRepository>() {
            override suspend fun fetchMatches() = matches.await()
        }
        val config = ConfigRepository(Dispatchers.IO, startup, preferences, unused<PageToDomainMapper>(), unused<PageMapperHolder>(), unused<FavoriteRepository>())
        val vm = MatchesScheduleViewModel(LanguageSource(preferences), ContentGateway(repository(source), 4), TaggedHolder(config, 21))
        // The chosen language reaches the view model (from its DataStore, through the main looper) before the schedule arrives.
        val chosen = MatchesScheduleViewModel::class.java.getDeclaredField("_language").apply { isAccessible = true }
        // idleUntil returns quietly when time runs out, so a language that never arrives shows up
        // only as a later assertion failure.
        idleUntil { chosen.get(vm) == language }
        return vm
    }

    private fun repository(source: MiddlewareDataSource) = ContentRepository(
        CoroutineScope(Dispatchers.IO), Dispatchers.IO, source, unused<LocalDataSourceImpl>(), unused<MikaRepository>(),
        unused<AuthRepositoryImpl>(), unused<LocalUserAuthDataSourceImpl>(), startup,
    )

    /** Runs the main looper until [done] holds, for 20 s at most. */
    private fun idleUntil(done: () -> Boolean) = repeat(500) {
        // Checked before each round, so a condition that already holds costs no wait.
        if (done()) return
        // Runs the main looper's queued tasks while advancing its clock by 20 ms. The real sleep
        // gives work on Dispatchers.IO time to post its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }

    /**
     * Only id, date and time are set; every other field keeps MatchItem's default.
     */
    private fun match(id: String, date: String, time: String) = MatchItem(id = id, date = date, time = time)

    @Test
    fun arabicLanguageGivesArabicDayHeaders() {
        val vm = viewModel("ar")
        // Completing the deferred resumes the suspended fetch. The assertion then checks the day
        // header for a word in Arabic script, which a date formatted in English would not contain.
        matches.complete(Result.success(listOf(match("1", "2024-05-03", "18:00:00"))))
        idleUntil { vm.observeState().value.matchesSchedule.isNotEmpty() }
        // single() also pins that one match yields one day group; first is that group's header
        // text.
        val header = vm.observeState().value.matchesSchedule.single().first
        assertTrue(header, header.contains("مايو"))
    }

    @Test
    fun failedSyncReportsTheErrorAndStopsLoading() {
        val vm = viewModel("en")
        val error = IllegalStateException("offline")
        matches.complete(Result.failure(error))
        var received: Any? = null
        // tryReceive never suspends, so the loop polls the channel between looper rounds and keeps
        // the first error received.
        idleUntil { received = vm.errorChannel.tryReceive().getOrNull(); received != null }
        assertEquals(error, received)
        // Loading must have been reported as started and then stopped; take(2) ends the collection
        // after those two values.
        assertEquals(listOf(true, false), runBlocking { vm.loadingFlow.take(2).toList() })
        assertTrue(vm.observeState().value.matchesSchedule.isEmpty())
    }
}
