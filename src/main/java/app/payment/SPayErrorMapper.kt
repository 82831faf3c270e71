/*
 * Turns an SPayErrorDto into an ErrorEntity, choosing one of three cases in order.
 */
package app.payment

import javax.inject.Inject
import spay.sdk.data.dto.response.SPayErrorDto
import spay.sdk.data.dto.response.findOutCurrentVerdict
import spay.sdk.domain.model.response.ErrorEntity

class SPayErrorMapper @Inject constructor() : ErrorMapper<SPayErrorDto> {

    override fun map(error: SPayErrorDto): ErrorEntity {
        with(error) {
            // Unknown only when both code and description are null or empty.
            return if (errorCode.isNullOrEmpty() && description.isNullOrEmpty()) {
                ErrorEntity.Unknown
            } else if (!errorCode.isNullOrEmpty() && error.findOutCurrentVerdict() != null) {
                // BadRequest needs a non-empty code and a verdict; a code of "E1" without a
                // verdict falls to ApiError("E1", description).
                ErrorEntity.BadRequest(errorCode, description, error.findOutCurrentVerdict()?.toModel())
            } else {
                // A missing code or description is passed on as an empty string.
                ErrorEntity.ApiError(errorCode.orEmpty(), description.orEmpty())
            }
        }
    }
}
