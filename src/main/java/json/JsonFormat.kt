package json

import app.cms.navigation.JsonSettings
import kotlinx.serialization.json.Json

/** The Json the CMS decoders use, with the CMS settings (JsonSettings.JSON_SETTINGS). */
val JsonFormat = Json(builderAction = JsonSettings.JSON_SETTINGS)
