/*
 * Immutable pairing of an int code with a text label, both set once by the constructor.
 */
package members.scope;

public final class NamedCode {

    public final int code;

    public final String label;


    public NamedCode(
            int code,
            String label
    ) {
        this.code = code;
        this.label = label;
    }

}
