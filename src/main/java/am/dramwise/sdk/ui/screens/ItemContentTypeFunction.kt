/*
 * Maps an index to contentType of the element that items holds there.
 */
package am.dramwise.sdk.ui.screens

class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
