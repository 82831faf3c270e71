package app.payment

/** The screen closes without its content: its request could not be made. */
object ClosedEvent : ResultWrapper<Nothing>()
