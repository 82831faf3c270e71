package app.payment

/** An action handed to the UI: [block] gives the function to run; [action] is a follow-up action, run by its [handler]. */
class ActionHolder(val block: () -> () -> Unit, val action: ActionHolder? = null, val handler: (() -> Unit)? = null)
