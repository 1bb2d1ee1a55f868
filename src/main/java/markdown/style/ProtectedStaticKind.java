/*
 * Single StaticKind constant named protected_static, created with flag true. Its display text is
 * the word protected followed by a block comment saying protected static, so it shows as plain
 * protected with a note. Normalizing it gives NoneKind.INSTANCE.
 */
package markdown.style;

import access.NoneKind;
import access.StaticKind;

public final class ProtectedStaticKind extends StaticKind {
    public static final ProtectedStaticKind PROTECTED_STATIC = new ProtectedStaticKind("protected_static", true);

    @Override
    public final String displayText() {
        return "protected/*protected static*/";
    }

    @Override
    public final StaticKind normalized() {
        return NoneKind.INSTANCE;
    }

    public ProtectedStaticKind(String name, boolean flag) {
        super(name, flag);
    }
}
