/*
 * Checks DramwiseSdk.initialize against Koin. Only the first call takes effect, and the SDK joins
 * a Koin the host already started instead of replacing it. A failing start surfaces as
 * IllegalStateException with the original cause. The threshold use cases store, return and clear
 * values. Each test begins with Koin stopped and the SDK marked uninitialized.
 */
package am.dramwise.sdk

import am.dramwise.sdk.data.remote.DramwiseService
import am.dramwise.sdk.domain.repository.TransactionsRepository
import am.dramwise.sdk.domain.usecases.GetCategoryThresholdUseCase
import am.dramwise.sdk.domain.usecases.SetCategoryThresholdUseCase
import android.content.ContextWrapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DramwiseSdkTest : SdkTestSupport() {
    @Test
    fun startsKoinWithTheSdkModuleAndIgnoresLaterCalls() {
        DramwiseSdk.initialize(context, "first-key")
        DramwiseSdk.initialize(context, "second-key")
        enqueue("[]")
        runBlocking { GlobalContext.get().get<DramwiseService>().getData(emptyList()) }
        // The second key was ignored, so requests still carry the first one.
        assertEquals("first-key", server.takeRequest().getHeader("API-Key"))
    }

    @Test
    fun loadsTheSdkModuleIntoTheHostsKoin() {
        val host = startKoin {
            androidContext(context)
            modules(module { single { "host definition" } })
        }
        DramwiseSdk.initialize(context, "key")
        // The host's Koin stays the global one and gains the SDK's definitions alongside its own.
        assertSame(host.koin, GlobalContext.get())
        assertNotNull(host.koin.get<TransactionsRepository>())
        assertEquals("host definition", host.koin.get<String>())
    }

    @Test
    fun failureSurfacesAsIllegalStateException() {
        // A ContextWrapper with no base context makes the start fail with a NullPointerException,
        // which initialize wraps.
        val error = assertThrows(IllegalStateException::class.java) { DramwiseSdk.initialize(ContextWrapper(null), "key") }
        assertTrue(error.cause is NullPointerException)
    }

    @Test
    fun categoryWithoutStoredThresholdHasNoThreshold() {
        DramwiseSdk.initialize(context, "key")
        val get = GlobalContext.get().get<GetCategoryThresholdUseCase>()
        val set = GlobalContext.get().get<SetCategoryThresholdUseCase>()
        runBlocking {
            assertNull(get("Pets").getOrNull())
            set("Pets", 0.0)
            // Zero is stored as a real threshold, distinct from none. Setting null removes it.
            assertEquals(0.0, get("Pets").getOrNull())
            set("Pets", null)
            assertNull(get("Pets").getOrNull())
        }
    }
}
