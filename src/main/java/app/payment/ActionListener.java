/*
 * Callback contract that passes an ItemResult to a listener and returns Kotlin's Unit.
 */
package app.payment;

import kotlin.Unit;

public interface ActionListener {
    Unit onAction(ItemResult state);
}
