package container

/** Written for the first commit's caller `app.cast.playback.ProviderWrapper`, which implements it and calls no member of it. */
interface ProviderConsumer
