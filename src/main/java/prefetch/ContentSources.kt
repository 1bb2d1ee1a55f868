package prefetch

import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The kinds of the R8-merged ContentRepositoryFactory that can be told from their callers, one class each.

/** The interface language the user chose ("" until then). */
class LanguageSource(preferences: AppPreferences) {
    val contentFlow: Flow<String> = preferences.localeFlow
}

/** The package code of the user's subscription (0: none), as the last subscription fetch saved it. */
class PackageCodeSource(preferences: AppPreferences) {
    val contentFlow: Flow<Int> = preferences.premiumWideFlow
}

/** The ISPs the app configuration offers for subscriptions. */
class IspListSource(startup: AppStartupRepository) {
    val contentFlow: Flow<List<String>> = startup.mikaConfigState.map { it.subscription.ispNamesList }
}
