/*
 * Singleton whose classifier, function and variable name getters each return the one shared set
 * x_2.a, the same object on every call.
 */
package members.scope;

import id.x_2;

import java.util.Set;

public final class EmptyScopeSet extends DateRangeMetadataSurrogate {
    public static final EmptyScopeSet INSTANCE = new EmptyScopeSet();

    @Override
    public final Set getClassifierNames() {
        return x_2.a;
    }

    @Override
    public final Set getFunctionNames() {
        return x_2.a;
    }

    @Override
    public final Set getVariableNames() {
        return x_2.a;
    }
}
