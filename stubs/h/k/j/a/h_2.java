// Stand-in for Kotlin's suspend-lambda base class under the short name h.k.j.a.h_2: a
// continuation whose body g runs on resume and whose result goes on to the completion.
package h.k.j.a;

import h.i_2;
import h.k.d_2;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class h_2 implements d_2<Object> {
    private final int arity;
    private final d_2<Object> completion;

    public h_2(int arity, d_2<Object> completion) {
        this.arity = arity;
        this.completion = completion;
    }

    // Creates a fresh copy of this lambda bound to completion.
    public abstract d_2<i_2> f(Object value, d_2<?> completion);

    // The lambda's body.
    public abstract Object g(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = g(result);
        } catch (Throwable failure) {
            outcome = ResultKt.createFailure(failure);
        }
        if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() && completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
