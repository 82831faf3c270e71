package ru.talvito.boobl.models

data class ControlCartItem(
    var isChecked: Boolean,
    var clearButtonText: String
) : CartItem() {

    // Equality only considers the checked state.
    override fun equals(other: Any?): Boolean {
        // Two items that differ only in clearButtonText still compare equal.
        return other is ControlCartItem && isChecked == other.isChecked
    }
}
