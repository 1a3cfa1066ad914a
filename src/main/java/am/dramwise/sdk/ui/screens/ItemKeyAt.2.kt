package am.dramwise.sdk.ui.screens

class ItemKeyAt(
    private val key: (item: Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Throws for an index outside items; items must match the list being shown.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
