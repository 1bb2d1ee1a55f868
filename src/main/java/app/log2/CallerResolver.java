package app.log2;

/**
 * Exposes the class context of the current call stack.
 */
public final class CallerResolver extends SecurityManager {

	/**
	 * Widens the protected SecurityManager method to public so callers can read the classes on the
	 * current stack.
	 */
	@Override
    public final Class[] getClassContext() {
		return super.getClassContext();
    }

}
