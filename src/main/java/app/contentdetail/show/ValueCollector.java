/*
 * Flow collector that calls onTrue for each emitted true value, unless ignoreInitial was set at
 * construction.
 */
package app.contentdetail.show;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import vd.a_2;

public final class ValueCollector implements FlowCollector {
    public final boolean ignoreInitial;
    public final a_2 onTrue;

    public ValueCollector(boolean ignoreInitial, a_2 onTrue) {
        this.ignoreInitial = ignoreInitial;
        this.onTrue = onTrue;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Emitted values must be Boolean, and false ones do nothing. ignoreInitial never changes,
        // so when it is true no emission reaches onTrue.
        if (((Boolean) value).booleanValue() && !this.ignoreInitial) {
            this.onTrue.invoke();
        }
        return Unit.INSTANCE;
    }

}
