package state;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The supplier of viewmodel.Defaults.defaultState (written: it stood nowhere). Its readers only touch the lazy
 * to load Defaults along with their own class and never ask for its value, so it supplies Unit.
 */
public final class StateSupplier implements Function0<Object> {
    public final int kind;

    public StateSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
