/*
 * Starts the SDK, then shows its screen over five fixed sample transactions. This is all a host
 * has to do to use it.
 */
package am.dramwise.example

import am.dramwise.sdk.DramwiseSdk
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.ui.DramwiseScreen
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * The host app's part: start the SDK once, then show its screen with the host's transactions.
 */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so that the screen finds the SDK already started. DramwiseSdkTest
        // shows that later calls are ignored, so a recreated activity keeps the first key.
        DramwiseSdk.initialize(applicationContext, "example-api-key")
        setContent { DramwiseScreen(transactions) }
    }

    /**
     * This is a property initializer, so the list is built while the activity is constructed,
     * before onCreate reads it.
     */
    private val transactions = listOf(
        BasicTransaction("1", "27 MARKET Purchase POS YEREVAN", "2025-08-29", "08:59:00", 2500.0),
        BasicTransaction("2", "TELCELL TELEC Epos Purcha YEREV", "2025-08-29", "13:40:00", 2000.0),
        BasicTransaction("3", "SOS SUPERMARK Purchase PO GYUMR", "2025-08-30", "12:29:00", 3640.0),
        BasicTransaction("4", "PIZZA ROMA Purchase POS YEREVAN", "2025-08-30", "16:18:00", 9900.0),
        BasicTransaction("5", "Epos Purchase CINEMA STAR 051", "2025-08-30", "20:05:00", 4000.0),
    )
}
