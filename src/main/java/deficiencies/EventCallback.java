/*
 * Single-method callback taking a ListContent value and a string.
 */
package deficiencies;

public interface EventCallback {
    void onEvent(ListContent listContent, String str);
}
