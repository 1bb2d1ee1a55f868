/*
 * Coroutine exception handler that, on Android below API level 28, passes the exception to
 * Thread's uncaught-exception pre-handler, reached through reflection. From level 28 on it does
 * nothing. The method lookup runs once, and its result, a Method or null, is cached.
 */
package app.handler;

import context.AbstractCoroutineContextElement;
import context.CoroutineContext;
import coroutines.CoroutineExceptionHandler;
import coroutines.ExceptionHandlerKey;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds this object until the lookup has run, then the Method or null; it is volatile so other
     * threads see the cached result, and a race only repeats the same lookup.
     */
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandlerKey.INSTANCE);
        this._preHandler = this;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) throws InvocationTargetException, IllegalAccessException {
        Method method;
        Method methodG;
        Object objInvoke;
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object obj = this._preHandler;
        if (obj != this) {
            methodG = (Method) obj;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                // A method that is not both public and static is treated as missing.
                if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                } else {
                    method = null;
                }
            } catch (Throwable unused) {
                // Any lookup failure caches null, so later calls skip reflection and the exception
                // goes nowhere.
                method = null;
            }
            this._preHandler = method;
            methodG = method;
        }
        if (methodG != null) {
            // The method is static, so the receiver is null; failures from invoke propagate as the
            // declared exceptions.
            objInvoke = methodG.invoke(null, new Object[0]);
        } else {
            objInvoke = null;
        }
        // A null result or a result of another type means no handler is called.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = objInvoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) objInvoke : null;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
