/*
 * Contract that converts a T value into the SDK's ErrorEntity.
 */
package app.payment;

import spay.sdk.domain.model.response.ErrorEntity;

public interface ErrorMapper<T> {
    ErrorEntity map(T throwable);
}
