/*
 * Supplier contract that returns a ConfigHolder on each get call.
 */
package app.payment;

public interface ConfigSupplier {

    ConfigHolder get();
}
