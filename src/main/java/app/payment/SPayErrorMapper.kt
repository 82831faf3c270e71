package app.payment

import javax.inject.Inject
import spay.sdk.data.dto.response.SPayErrorDto
import spay.sdk.data.dto.response.findOutCurrentVerdict
import spay.sdk.domain.model.response.ErrorEntity

class SPayErrorMapper @Inject constructor() : ErrorMapper<SPayErrorDto> {

    override fun map(error: SPayErrorDto): ErrorEntity {
        with(error) {
            // Both fields empty gives Unknown; a code with a resolvable verdict gives BadRequest.
            return if (errorCode.isNullOrEmpty() && description.isNullOrEmpty()) {
                ErrorEntity.Unknown
            } else if (!errorCode.isNullOrEmpty() && error.findOutCurrentVerdict() != null) {
                ErrorEntity.BadRequest(errorCode, description, error.findOutCurrentVerdict()?.toModel())
            } else {
                // Throws if exactly one of code or description is null, or when the code is null
                // and only the description is set.
                ErrorEntity.ApiError(errorCode!!, description!!)
            }
        }
    }
}
