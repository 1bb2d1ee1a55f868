package app.pelvonia

/**
 * Sent by [PelvoNiaViewModel] once the environment switch succeeded.
 */
data object EnvSwitchCompleted
