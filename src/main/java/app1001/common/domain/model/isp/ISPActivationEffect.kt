/*
 * Activation outcomes: a success for each of three named providers, or a redirect carrying its
 * URL.
 */
package app1001.common.domain.model.isp

sealed interface ISPActivationEffect {
    object OnTodActivationSuccess : ISPActivationEffect
    object OnYangoActivationSuccess : ISPActivationEffect
    object OnOsnActivationSuccess : ISPActivationEffect
    data class OnActivateViaIsp(val redirectionUrl: String) : ISPActivationEffect
}
