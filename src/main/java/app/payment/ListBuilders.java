/*
 * Appends a list's string form and a character to the builder and returns its whole content; for
 * example, "id=" with [1, 2] and ',' gives "id=[1, 2],".
 */
package app.payment;

import java.util.List;

public final class ListBuilders {
    public static String appendList(StringBuilder stringBuilder, List list, char c) {
        return stringBuilder.append(list).append(c).toString();
    }
}
