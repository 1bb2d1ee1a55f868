package app.subscription;

/**
 * Empty marker interface: it declares no methods or constants.
 */
public interface PaymentAction {}
