/*
 * Key function that returns null for any item passed in.
 */
package am.dramwise.sdk.ui.screens

object DefaultItemKey: (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
