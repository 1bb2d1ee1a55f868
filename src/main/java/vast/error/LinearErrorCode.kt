package vast.error

/** VAST error codes, as sent in the [ERRORCODE] macro of Error URLs. */
enum class LinearErrorCode(val code: Int) {
    XmlParsingError(100),
    GeneralWrapperError(300),
    WrapperErrorTimeout(301),
    WrapperErrorTooManyWrappers(302),
    WrapperErrorNoVastResponse(303),
    GeneralLinearError(400),
    FileNotFoundLinearError(401),
    TimeoutLinearError(402),
    UnsupportedMediaFileLinearError(403),
    UndefinedError(900),
}
