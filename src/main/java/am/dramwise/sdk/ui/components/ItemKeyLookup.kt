/*
 * Turns a per-item key function into a lookup by index, and throws for indices outside items.
 */
package am.dramwise.sdk.ui.components

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
