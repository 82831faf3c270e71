package app.payment

/** Класс определяющий куда вернуться при выходе с ProfileFragment */
internal sealed interface ReturnScreenType {
    /**
     * Defaults to Ready, so returning to the order screen needs no explicit status.
     */
    data class ReturnOrderScreenType(val orderScreenMode: SdkStatus = SdkStatus.Ready):
        ReturnScreenType

    data class ReturnHelpersScreenType(val helpersScreenMode: HelpersScreenMode):
        ReturnScreenType
}
