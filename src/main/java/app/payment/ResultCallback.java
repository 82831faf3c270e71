package app.payment;

/**
 * Callback that receives the final ResultWrapper of a payment flow.
 */
public interface ResultCallback {
    void onResult(ResultWrapper resultWrapper);

    /** The same as onResult, under the name some callers use. */
    default void dispatch(ResultWrapper resultWrapper) {
        onResult(resultWrapper);
    }

    /** A screen's event, passed on as a result. */
    default void sendEvent(ResultWrapper event) {
        onResult(event);
    }
}
