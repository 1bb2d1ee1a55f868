package app.analytics4

/** Where the player applies an asset's preferences: the episode player or the player. */
enum class Phase { EPISODE_PLAYER_LEVEL, PLAYER_LEVEL }
