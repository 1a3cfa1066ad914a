/*
 * Maps an index to key applied to the element of items at that index.
 */
package am.dramwise.sdk.ui.screens

class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = key(items.get(index))
}
