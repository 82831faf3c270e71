package app.payment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Wraps doEmit so callers get either the suspension marker or Unit.
 */
public abstract class CoroutineEmitter<Y> {
    public final Object emit(Y value, CoroutineDispatcher coroutineDispatcher,
                             Continuation<? super Unit> continuation) {
        Object doEmit = doEmit(value, coroutineDispatcher, continuation);
        // Any non-suspended result from doEmit is replaced by Unit. A subclass's return value is
        // therefore never passed through.
        return doEmit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? doEmit : Unit.INSTANCE;
    }

    public abstract Object doEmit(Y value, CoroutineDispatcher coroutineDispatcher,
                                  Continuation<? super Unit> continuation);

}
