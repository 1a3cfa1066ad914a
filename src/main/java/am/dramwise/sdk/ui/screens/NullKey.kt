package am.dramwise.sdk.ui.screens

/**
 * Default that returns null for every item.
 */
object NullKey : (Any?) -> Nothing? {
    /**
     * Null keys make rows keyed by position; a null content type puts every row in one group.
     */
    override fun invoke(item: Any?): Nothing? = null
}
