/*
 * Function0 that cancels the OkHttp Call it was given and returns Unit.INSTANCE.
 */
package ads.module;

import kotlin.jvm.functions.Function0;

import okhttp3.Call;

import kotlin.Unit;

public final class CancelCallAction implements Function0 {
    public final int kind;
    public final Call call;

    public CancelCallAction(Call call, int kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final Object invoke() {
        // Both branches cancel the same call, so kind does not change what invoke does.
        switch (this.kind) {
            case 0:
                this.call.cancel();
                return Unit.INSTANCE;
            default:
                this.call.cancel();
                return Unit.INSTANCE;
        }
    }
}
