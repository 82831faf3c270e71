/*
 * Dagger component built from ContextModule that declares no provision or injection methods.
 */
package app.payment;

import dagger.Component;

@Component(modules = { ContextModule.class })
public interface ContextComponent {
}
