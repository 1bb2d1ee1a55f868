package json

import kotlinx.serialization.json.Json

/** The Json the CMS decoders use for nested lists (menus): keys the model does not read are ignored. */
val JsonFormat = Json { ignoreUnknownKeys = true }
