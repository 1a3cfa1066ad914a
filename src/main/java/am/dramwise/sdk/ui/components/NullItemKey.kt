package am.dramwise.sdk.ui.components

// Default lookup that yields no value for any item.
internal object NullItemKey: (Any?) -> Nothing? {
    /**
     * Always returns null, so every item gets no key.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
