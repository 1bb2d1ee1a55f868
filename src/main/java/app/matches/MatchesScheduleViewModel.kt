/*
 * Loads the match list once when the view model is created, groups it into per-day sections with
 * display dates, and publishes both the raw list and the sections through one state flow. The
 * language flow only updates a field that is read during formatting, so the locale used is
 * whatever was set when the load result arrives. Loading is wrapped by startLoading and
 * stopLoading on both paths, and a failure goes to SendErrorAction without changing the state.
 */
package app.matches

import androidx.lifecycle.viewModelScope
import app.cms.navigation.ConfigRepository
import app.content.pipeline.ContentGateway
import app.utils.TaggedHolder
import app.screens.BaseViewModel
import app.screens.SendErrorAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefetch.LanguageSource
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class MatchesScheduleViewModel(factory: LanguageSource, private val repository: ContentGateway, taggedHolder: TaggedHolder) : BaseViewModel() {

    private val state = MutableStateFlow(MatchesScheduleViewState(
        items = emptyList(),
        matchesSchedule = emptyList(),
        cloudinaryUrl = ""
    ))

    private var _language: String = Locale.getDefault().language

    override fun observeState(): MutableStateFlow<MatchesScheduleViewState> {
        return state
    }

    init {
        // The holder's payload must be a ConfigRepository; the cast throws ClassCastException
        // otherwise.
        val config = taggedHolder.payload as ConfigRepository

        // keeps the navigation menu source collected while the view model lives
        config.navMenuSource.map { }.launchIn(viewModelScope)

        // An empty emitted language falls back to the device default language.
        factory.contentFlow.onEach { language ->
            _language = language.ifEmpty { Locale.getDefault().language }
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            startLoading()
            val matchResult = repository.syncContent()
            matchResult
                    .onSuccess { matches ->
                        val groupedMatches = matches.groupBy { it.date }
                        // groupBy keeps days in the order they first appear in the repository list
                        // rather than sorting them by date. Dates must be in yyyy-MM-dd form. Only
                        // a language equal to "ar", ignoring case, gets Arabic day and month
                        // names; every other language gets English.
                        val scheduleList = groupedMatches.map { (date, matchList) ->
                            val displayDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                    .format(DateTimeFormatter.ofPattern("EEE, MMM dd", when (_language.lowercase()) {
                                        "ar" -> Locale("ar")
                                        else -> Locale.ENGLISH
                                    }))
                            // Matches within one day are ordered by their start time field.
                            val sortedMatches = matchList.sortedBy { it.time }
                            Pair(displayDate, sortedMatches)
                        }
                        state.update {
                            it.copy(
                                    items = matches,
                                    matchesSchedule = scheduleList
                            )
                        }
                        stopLoading()
                    }
                    .onFailure {
                        SendErrorAction(this@MatchesScheduleViewModel, it)()
                        stopLoading()
                    }
        }
    }
}
