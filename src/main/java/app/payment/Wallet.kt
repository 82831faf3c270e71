package app.payment

/** The view module's wallet, the hashing helper the payment API's factory hands on. */
class Wallet : HashUtility
