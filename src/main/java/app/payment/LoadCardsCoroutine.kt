package app.payment

import kotlinx.coroutines.Dispatchers

/**
 * Runs revokeRefreshTokenUseCase on Dispatchers.IO with the stored refresh token; the lambda given
 * to CardsFlow clears cookies and dispatches ToPaymentMethods.
 */
internal suspend fun LoadCardsCoroutine(owner: UserProfileViewModel) {
    owner.revokeRefreshTokenUseCase.execute(
        flow = CardsFlow(refreshToken = owner.authStorage.getRefreshToken()) {
            owner.setCookieHandler.clear()
            owner.sPaySdkReducer.dispatch(ResultWrapper.ToPaymentMethods)
        },
        context = Dispatchers.IO
    )
}
