/*
 * Abstract generic base with no members; T appears in no declaration.
 */
package app.payment;

public abstract class BaseResult<T> {
}
