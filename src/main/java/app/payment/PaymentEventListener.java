/*
 * Declares a callback that receives each PaymentEvent as it happens.
 */
package app.payment;

public interface PaymentEventListener {
     void onEvent(PaymentEvent event);
}
