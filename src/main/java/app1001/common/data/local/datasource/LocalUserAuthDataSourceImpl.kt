/*
 * Keeps the signed-in user's session (tokens, credentials, login flag, onboarding and per-key
 * boolean flags) in SharedPreferences that are encrypted when setup succeeds, plus a separate
 * plain file holding testing-environment overrides. Writers edit the preferences, then signal
 * collectors through localDataMutationFlow, and token writes and clears also emit on
 * tokenStatusFlow. Readers collect localDataUpdateFLow, which merges preference-change callbacks
 * with those manual signals. The encrypted store is built once at construction by
 * secureSharedPreferences, which moves any legacy plain-file contents into it and falls back to
 * the plain file if setup throws.
 */
package app1001.common.data.local.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.local.PreferenceStore
import app.local.UserSessionStore
import time.EpochTimeProvider
import app1001.common.domain.model.account.UserActivateContentType
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class LocalUserAuthDataSourceImpl(
    private val applicationContext: Context,
    private val userAppPreferencesDataSource: PreferenceStore,
    private val epochTimeProvider: EpochTimeProvider
) : UserSessionStore {

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_RESET_TOKEN = "reset_token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_PHONE = "auth_phone"
        private const val KEY_EV_CUSTOMER_ID = "ev_customer_id"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_USER_ON_BOARDING = "user_on_boarding"
        private const val KEY_TESTING_ENV_API_SECRET_KEY = "testing_env_api_secret_key"
        private const val KEY_TESTING_ENV_TV1001_APP_KEY = "testing_env_tv1001_app_key"
        private const val KEY_TESTING_ENV_TV1001_MW_URL = "testing_env_tv1001_mw_url"
    }

    /**
     * Built during construction. If encryption setup throws, this is the unencrypted
     * "user_auth_prefs" file instead, so callers cannot assume encrypted storage.
     */
    internal val sharedPreferences: SharedPreferences =
        applicationContext.secureSharedPreferences(
            legacyName = "user_auth_prefs",
            secureName = "secure_user_auth_prefs"
        )

    /**
     * A file separate from sharedPreferences, so clearUserData leaves testing-environment
     * overrides in place.
     */
    private val appCustomEnvSharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences(
            "app_test_env_prefs",
            Context.MODE_PRIVATE
        )

    /**
     * With no replay, a signal sent while nobody collects is lost. The one-slot buffer lets
     * tryEmit succeed without suspending while a collector is slow, but a second signal arriving
     * before that slot drains makes tryEmit return false and is dropped.
     */
    private val localDataMutationFlow = MutableSharedFlow<Long>(
        extraBufferCapacity = 1
    )

    /**
     * Each collector registers its own listener, and awaitClose removes it when collection is
     * cancelled. The unlimited buffer means trySend never fails for lack of space.
     */
    private val sharedPreferencesChangeFlow: Flow<Long> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            trySend(epochTimeProvider.currentTimeMillis())
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }.buffer(Channel.UNLIMITED)

    // Emits the current time once on collection, then on every local change.
    override val localDataUpdateFLow: Flow<Long> =
        merge(sharedPreferencesChangeFlow, localDataMutationFlow)
            .onStart { emit(epochTimeProvider.currentTimeMillis()) }

    /**
     * Non-suspending, so the plain setters setLoggedIn and setUserCredentials can call it. Because
     * the change listener may also fire for the same commit, collectors can receive two timestamps
     * for one write.
     */
    private fun notifyLocalDataChanged() {
        localDataMutationFlow.tryEmit(epochTimeProvider.currentTimeMillis())
    }

    /**
     * Clears the other preference store first, then this file synchronously, and only then
     * notifies, so listeners re-reading the session see the cleared values.
     */
    override suspend fun clearUserData() {
        userAppPreferencesDataSource.clearAll()
        sharedPreferences.edit().apply {
            clear()
            commit()
        }
        notifyLocalDataChanged()
        // tokenStatusFlow has no buffer, so this suspends until every current subscriber has taken
        // the event.
        tokenStatusFlow.emit(Unit)
    }

    override val authToken: String
        get() = sharedPreferences.getString(KEY_AUTH_TOKEN, "") ?: ""

    override val refreshToken: String
        get() = sharedPreferences.getString(KEY_REFRESH_TOKEN, "") ?: ""

    override val resetToken: String
        get() = sharedPreferences.getString(KEY_RESET_TOKEN, "") ?: ""

    override val testingEnv: App1001CustomEnv get() {
        return App1001CustomEnv(
            apiSecretKey = appCustomEnvSharedPreferences.getString(
                KEY_TESTING_ENV_API_SECRET_KEY,
                ""
            ) ?: "",
            tv1001AppKey = appCustomEnvSharedPreferences.getString(
                KEY_TESTING_ENV_TV1001_APP_KEY,
                ""
            ) ?: "",
            mwBaseUrl = appCustomEnvSharedPreferences.getString(
                KEY_TESTING_ENV_TV1001_MW_URL,
                ""
            ) ?: ""
        )
    }

    /**
     * emails always holds exactly one entry. When nothing is stored it is listOf(""), not an empty
     * list.
     */
    override val userCredentials: UserCredentials
        get() = UserCredentials(
            userId = sharedPreferences.getString(KEY_USER_ID, "") ?: "",
            mobileNumber = sharedPreferences.getString(KEY_PHONE, "") ?: "",
            evCustomerId = sharedPreferences.getString(KEY_EV_CUSTOMER_ID, "") ?: "",
            emails = listOf(sharedPreferences.getString(KEY_USER_EMAIL, "") ?: "")
        )

    /**
     * Any single non-empty field counts. Since setTestingEnv stores either all three fields or
     * clears them, values written through this class give all-or-nothing.
     */
    override fun hasCustomEnv(): Pair<Boolean, App1001CustomEnv> {
        val env = testingEnv
        val hasCustomEnv = env.mwBaseUrl.isNotEmpty() ||
            env.tv1001AppKey.isNotEmpty() ||
            env.apiSecretKey.isNotEmpty()
        return hasCustomEnv to env
    }

    override val isLoggedIn: Boolean get() {
        return sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    fun phoneNumber(): String {
        return sharedPreferences.getString(KEY_PHONE, "") ?: ""
    }

    override val tokensStatus: SharedFlow<Unit>
        get() = tokenStatusFlow
    /**
     * Default MutableSharedFlow with no replay and no buffer: subscribers that start later never
     * see earlier events.
     */
    private val tokenStatusFlow: MutableSharedFlow<Unit> = MutableSharedFlow()

    /**
     * A null argument leaves the stored value untouched. An empty auth or refresh token overwrites
     * the stored one, but an empty reset token is skipped. For example, setAuthTokens(null, "a",
     * "") stores auth "a", refresh "", and keeps the old reset token.
     */
    override suspend fun setAuthTokens(
        resetToken: String?,
        authToken: String?,
        refreshToken: String?
    ) {
        sharedPreferences.edit().apply {
            authToken?.also { putString(KEY_AUTH_TOKEN, it) }
            refreshToken?.also { putString(KEY_REFRESH_TOKEN, it) }
            resetToken?.takeIf { it.isNotEmpty() }?.also { putString(KEY_RESET_TOKEN, it) }
            commit()
        }
        notifyLocalDataChanged()
        tokenStatusFlow.emit(Unit)
    }

    /**
     * Logging out blanks the stored identity fields but leaves the tokens, which only
     * clearUserData or setAuthTokens change.
     */
    override fun setLoggedIn(isLoggedIn: Boolean) {
        sharedPreferences.edit().apply {
            putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
            if (!isLoggedIn) {
                putString(KEY_PHONE, "")
                putString(KEY_USER_ID, "")
                putString(KEY_EV_CUSTOMER_ID, "")
                putString(KEY_USER_EMAIL, "")
            }
            commit()
        }
        notifyLocalDataChanged()
    }

    /**
     * The status string itself is the preference key, sharing the namespace with the fixed keys.
     * apply() writes asynchronously and sends no manual signal.
     */
    override suspend fun setShouldShowGracePeriodAlert(status: String, show: Boolean) {
        sharedPreferences.edit().apply {
            putBoolean(status, show)
            apply()
        }
    }

    /**
     * If any field is empty, the whole file is wiped. For example, ("k", "", "url") removes all
     * overrides rather than storing the partial set.
     */
    override suspend fun setTestingEnv(
        apiSecretKey: String,
        tv1001AppKey: String,
        mwBaseUrl: String
    ) {
        appCustomEnvSharedPreferences.edit().apply {
            if (
                apiSecretKey.isEmpty() ||
                tv1001AppKey.isEmpty() ||
                mwBaseUrl.isEmpty()
            ) {
                clear()
            } else {
                putString(KEY_TESTING_ENV_API_SECRET_KEY, apiSecretKey)
                putString(KEY_TESTING_ENV_TV1001_APP_KEY, tv1001AppKey)
                putString(KEY_TESTING_ENV_TV1001_MW_URL, mwBaseUrl)
            }
            commit()
        }
    }

    /**
     * contentType.key names the preference directly, so two content types with the same key share
     * one flag.
     */
    override suspend fun setUserActivateContent(
        contentType: UserActivateContentType,
        isCheck: Boolean
    ) {
        sharedPreferences.edit().apply {
            putBoolean(contentType.key, isCheck)
            apply()
        }
    }

    /**
     * Only the first email is kept; an empty list stores "".
     */
    override fun setUserCredentials(userCredentials: UserCredentials) {
        sharedPreferences.edit().apply {
            putString(KEY_PHONE, userCredentials.mobileNumber)
            putString(KEY_USER_ID, userCredentials.userId)
            putString(KEY_EV_CUSTOMER_ID, userCredentials.evCustomerId)
            putString(KEY_USER_EMAIL, userCredentials.emails.firstOrNull() ?: "")
            commit()
        }
        notifyLocalDataChanged()
    }

    override suspend fun setUserOnboardingShown() {
        sharedPreferences.edit().apply {
            putBoolean(KEY_USER_ON_BOARDING, true)
            apply()
        }
    }

    /**
     * Defaults to true, so an alert for an unseen status shows until set to false.
     */
    override suspend fun shouldShowGracePeriodAlert(status: String): Boolean {
        return sharedPreferences.getBoolean(status, true)
    }

    override fun userActivateContent(contentType: UserActivateContentType): Boolean {
        return sharedPreferences.getBoolean(contentType.key, false)
    }

    fun userEmail(): String {
        return sharedPreferences.getString(KEY_USER_EMAIL, "") ?: ""
    }

    override suspend fun userOnboardingFlowSeen(): Boolean {
        return sharedPreferences.getBoolean(KEY_USER_ON_BOARDING, false)
    }
}

/**
 * Uses an AES256-GCM master key with SIV-encrypted key names and GCM-encrypted values. The
 * migration runs inside the try, so a failure there also falls back to the plain file.
 */
private fun Context.secureSharedPreferences(
    legacyName: String,
    secureName: String
): SharedPreferences {
    return try {
        val masterKey = MasterKey.Builder(this)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        EncryptedSharedPreferences.create(
            this,
            secureName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ).also { encryptedPreferences ->
            migrateLegacyPreferences(
                legacyPreferences = getSharedPreferences(
                    legacyName,
                    Context.MODE_PRIVATE
                ),
                encryptedPreferences = encryptedPreferences
            )
        }
    } catch (throwable: Exception) {
        Timber.w(
            throwable,
            "Falling back to unencrypted SharedPreferences for %s",
            legacyName
        )
        getSharedPreferences(legacyName, Context.MODE_PRIVATE)
    }
}

/**
 * Copies legacy entries into the encrypted store, then clears the legacy file.
 */
private fun migrateLegacyPreferences(
    legacyPreferences: SharedPreferences,
    encryptedPreferences: SharedPreferences
) {
    // Runs only when legacy has data and the encrypted store is empty. For example, legacy
    // {user_id} with an empty encrypted store migrates; a non-empty encrypted store leaves both
    // untouched.
    if (legacyPreferences.all.isEmpty() || encryptedPreferences.all.isNotEmpty()) return

    encryptedPreferences.edit().apply {
        // Sets keep only their String members; values of any other type are dropped.
        legacyPreferences.all.forEach { (key, value) ->
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        commit()
    }

    // Cleared only after the encrypted copy has been committed, so the data exists in one file or
    // the other throughout.
    legacyPreferences.edit().apply {
        clear()
        commit()
    }
}
