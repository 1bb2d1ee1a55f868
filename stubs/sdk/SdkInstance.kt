// Stand-in for the SDK entry point sdk.SdkInstance, which Maven does not serve: the application
// hands it a provider of the application context at start, and it keeps the provider for the
// SDK's later calls.
package sdk

import android.content.Context

class SdkInstance private constructor(private val contextProvider: () -> Context) {

    /** The context the SDK works in, read through the provider on each call. */
    val context: Context get() = contextProvider()

    companion object {
        @Volatile
        private var instance: SdkInstance? = null

        /** The first call creates the instance with [contextProvider]; later calls return it. */
        @JvmStatic
        fun getInstance(contextProvider: () -> Context): SdkInstance =
            instance ?: synchronized(this) {
                instance ?: SdkInstance(contextProvider).also { instance = it }
            }
    }
}
