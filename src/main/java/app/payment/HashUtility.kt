package app.payment

/** The hashing helper the environment-5 gateway is given. */
interface HashUtility
