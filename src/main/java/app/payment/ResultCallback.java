package app.payment;

/**
 * Callback that receives the final ResultWrapper of a payment flow.
 */
public interface ResultCallback {
    void onResult(ResultWrapper resultWrapper);
}
