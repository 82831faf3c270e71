/*
 * Dagger subcomponent built from PaymentAppModule; it declares no provision or injection methods.
 */
package app.payment;

import dagger.Subcomponent;

@Subcomponent(modules = {PaymentAppModule.class})
public interface BnplSubcomponent {

}
