package app.payment

/** The fraud monitor asks for an OTP before the payment goes on. */
class ReviewStateOtp

/** The fraud monitor holds the payment and shows a hint. */
class ReviewStateHint

/** The fraud monitor denies the payment. */
class ReviewStateDeny

/** The fraud monitor denies the payment and blocks further tries. */
class ReviewStateDenyBlock
