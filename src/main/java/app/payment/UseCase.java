/*
 * Base for operations that map a PARAM to a RESPONSE on a given coroutine dispatcher.
 */
package app.payment;

public abstract class UseCase<PARAM, RESPONSE> {
    public abstract RESPONSE execute(PARAM params, kotlinx.coroutines.CoroutineDispatcher dispatcher);

}
