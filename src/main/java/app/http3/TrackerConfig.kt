package app.http3

/** Written for the first commit's `app/http3/Request`, which names the HTTP method of a request with it. */
enum class TrackerConfig { GET, POST }
