/*
 * Turns one PaymentEvent into a ListItem; implementations choose the mapping.
 */
package app.payment;

public interface PaymentRouter {
    ListItem route(PaymentEvent event);
}
