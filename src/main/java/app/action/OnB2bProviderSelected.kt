/*
 * A flow event that carries the selected provider's name.
 */
package app.action

data class OnB2bProviderSelected(val providerName: String) : FlowEvent
