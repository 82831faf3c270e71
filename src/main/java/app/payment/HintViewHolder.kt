package app.payment

/**
 * Hint item ViewHolder
 * @param viewBinding - view binding of the hint item
 * @param hintCloseActionListener - hint close click listener
 */
class HintViewHolder(
    private val viewBinding: HintBinding,
    private val hintCloseActionListener: (HintItem) -> Unit
) : BaseViewHolder<HintItem>(viewBinding) {

    /**
     * Bind data with view
     * @param item - current element
     */
    override fun bind(item: HintItem) {
        with(viewBinding) {
            // The text is formatted with the row's context so resources resolve for the current
            // configuration.
            hintText.text = HintTextFormatter.format(
                item.text,
                itemViewBinding.root.context
            )
            // A debounced listener keeps rapid taps from closing the same hint twice.
            spaySrihhAcivDismissHint.setOnDebouncedClickListener {
                hintCloseActionListener(item)
            }
        }
    }
}
