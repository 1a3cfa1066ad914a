/*
 * Content type lambda that ignores its item and always returns null.
 */
package am.dramwise.sdk.ui.screens

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
