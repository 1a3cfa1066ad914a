package am.dramwise.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Not a test: Robolectric hosts ExampleActivity as a device would, and once the analysis has
 * arrived this prints the texts the screen shows. example/run.sh starts it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class RunExample {
    @Test
    fun run() {
        // setup() takes the activity through create, start and resume, so the first composition is
        // already queued.
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        var texts = emptyList<String>()
        for (attempt in 1..300) {
            // This advances the paused main looper so posted frames and main-thread work run. The
            // sleep below gives the network call real time, so the loop ends after about 30 s at
            // most (300 × 100 ms).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = texts(activity.window.decorView)
            // A text ending in "%" means the category rows are shown. The dialog title "Error"
            // means the analysis failed. Either one ends the wait.
            if (texts.any { it.endsWith("%") || it.startsWith("Error") }) break
            Thread.sleep(50)
        }
        // If neither appeared in time, whatever is on screen is printed anyway.
        println("Dramwise screen:\n" + texts.joinToString("\n"))
    }

    private fun texts(view: View): List<String> = when (view) {
        // Robolectric draws nothing, so layout (which fills the lazy lists) is asked for here.
        is RootForTest -> view.measureAndLayoutForTest().let { texts(view.semanticsOwner.unmergedRootSemanticsNode) }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The content description is read too, because the chart's total (e.g. "Total 2000֏") is
     * exposed only that way. The unmerged tree keeps each text as its own line.
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        ) + node.children.flatMap { texts(it) }
}
