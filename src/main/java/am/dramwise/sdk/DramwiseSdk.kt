package am.dramwise.sdk

import android.content.Context
import am.dramwise.sdk.di.sdkModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * Main SDK entry point for DramwiseSdk.
 */
object DramwiseSdk {
    /**
     * Set only after modules load, so a failed attempt leaves the SDK free to retry initialize.
     */
    private var isInitialized = false
    /**
     * Initializes the SDK.
     * @param context Application context.
     * @param apiKey The API key passed to the SDK module.
     */
    fun initialize(context: Context, apiKey: String) {
        // Later calls are ignored, including ones with a different apiKey.
        if (isInitialized) return
        try {
            // Reuses a Koin instance the host app already started instead of starting a second
            // one.
            val koinApp = GlobalContext.getOrNull()
            if (koinApp != null) {
                koinApp.loadModules(listOf(sdkModule(apiKey)))
            } else {
                startKoin {
                    androidContext(context.applicationContext)
                    modules(sdkModule(apiKey))
                }
            }
            isInitialized = true
        } catch (e: Exception) {
            // Any failure from Koin setup surfaces as IllegalStateException with the cause
            // attached.
            throw IllegalStateException("Failed to initialize DramwiseSdk", e)
        }
    }
}
