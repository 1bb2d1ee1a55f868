/*
 * Contract for producing a string from a ViewMaskResolver and an AppContext.
 */
package app.replay;

public interface NodeSerializer {
   String serialize(ViewMaskResolver resolver, AppContext context);
}
