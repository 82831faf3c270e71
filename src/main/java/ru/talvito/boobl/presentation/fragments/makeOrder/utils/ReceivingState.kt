/*
 * Immutable snapshot of receiving options: available top-level and inner choices plus current
 * selections, where null means none; inner choices are PICKUP or ADDRESS.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.utils

data class ReceivingState(
    val availableTopTypes: List<TopType>,
    val availableInnerTypes: List<InnerType>,
    val selectedTopType: TopType?,
    val selectedInnerType: InnerType?
) {
    enum class TopType {
        SELF, DELIVERY, NONE
    }
    sealed class InnerType
    data class PICKUP(val title: String?, val description: String?) : InnerType()
    data class ADDRESS(val title: String?, val description: String?) : InnerType()
}
