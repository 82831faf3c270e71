package app.payment

/** The fraud monitor asks for an OTP before the payment goes on. */
class ReviewStateOtp

/** The fraud monitor holds the payment and shows a hint. */
class ReviewStateHint

/** The fraud monitor denies the payment; screenData holds the texts of its verdict. */
class ReviewStateDeny(val screenData: ScreenData? = null)

/** The fraud monitor denies the payment and blocks further tries; screenData holds the texts of its verdict. */
class ReviewStateDenyBlock(val screenData: ScreenData? = null)
