package am.dramwise.sdk.ui.screens

class ItemContentTypeAt(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Throws for an index outside items, like the key lookup.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
