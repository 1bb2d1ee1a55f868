package app.vmap.error

/**
 * Why a document was not read as VMAP: the root is not a VMAP element ([VmapSchemaError]), or a
 * VMAP document could not be read ([VmapParsingError]).
 */
enum class VmapErrorType {
    VmapSchemaError,
    VmapParsingError,
}
