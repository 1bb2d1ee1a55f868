/*
 * Builds the actions for a program on a channel and publishes them into the view model's
 * actionsStateMutable. A single when picks the primary actions from the login state, the program's
 * content type and the membership type, read when build is called. Favorite and Share are then
 * appended after whichever branch ran.
 */
package app.programdetails

import app.details2.ActionsViewState
import app1001.common.domain.model.Action
import app1001.common.domain.model.Channel
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Program
import app1001.common.domain.model.requiresTodWorldCupQrAccess
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.update

class ActionsBuilder(private val viewModel: ProgramDetailsViewModel) {
    fun build(channel: Channel, program: Program) {
        // update swaps in the new state atomically; the lambda ignores the previous state and may
        // run more than once if another writer races it.
        viewModel.actionsStateMutable.update {
            val actions = buildList<Action> {
                // The first true branch wins, so order matters: a program that requires World Cup
                // QR access, viewed while logged in, gets only OpenTodWorldCupAccess even if it is
                // free.
                when {
                    program.requiresTodWorldCupQrAccess() && viewModel.viewState.value.isLoggedIn -> {
                        add(Action.OpenTodWorldCupAccess)
                    }

                    // Free content: a logged-out user gets only WatchForFree, while a logged-in
                    // user gets external play for third-party content and otherwise Play followed
                    // by SeasonAndEpisode.
                    program.premiumContentType.isFree -> {
                        if (viewModel.viewState.value.isLoggedIn) {
                            if (program.premiumContentType.isThirdPartyContent()) {
                                add(
                                    Action.ExternalContentPlay(
                                        ContentProviderMetadata(
                                            program.premiumContentType.thirdPartyContentType(),
                                            program.externalUrl
                                        )
                                    )
                                )
                            } else {
                                add(Action.Play(program, true, MediaAsset.hasRequiredConsent(program)))
                                add(Action.SeasonAndEpisode(program))
                            }
                        } else {
                            add(Action.WatchForFree)
                        }
                    }

                    // Reached only for content that is not free; a free membership is offered
                    // Subscribe instead of any play action.
                    isFree(viewModel.membershipType.value) -> add(Action.Subscribe)

                    // A paid membership whose type cannot play this content type gets
                    // RestrictedContentPlay.
                    !viewModel.membershipType.value.canPlay(program.premiumContentType) -> add(
                        Action.RestrictedContentPlay(
                            program
                        )
                    )

                    // From here on the membership can play the content, so third-party content
                    // opens its provider and everything else plays directly.
                    program.premiumContentType.isThirdPartyContent() -> add(
                        Action.ExternalContentPlay(
                            ContentProviderMetadata(
                                program.premiumContentType.thirdPartyContentType(),
                                program.externalUrl
                            )
                        )
                    )
                    else -> {
                        add(Action.Play(program, true, MediaAsset.hasRequiredConsent(program)))
                        add(Action.SeasonAndEpisode(program))
                    }
                }

                // Appended after every branch, so each list ends with Favorite and then Share.
                add(Action.Favorite(channel))
                add(Action.Share(program))
            }

            ActionsViewState(actions)
        }
    }
}
