package app.payment

/** A one-off event for the view, such as a dialog to show, holding its content. */
class ConsumableEvent<T>(val content: T)
