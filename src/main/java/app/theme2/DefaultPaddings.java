/*
 * Holds one shared w1_2 built from g_2.a(4), g_2.a(4) and g_2.a(0).
 */
package app.theme2;

import K.g_2;
import Q.w1_2;

public abstract class DefaultPaddings {

    public static final w1_2 defaultPadding = new w1_2(g_2.a(4), g_2.a(4), g_2.a(0));

}
