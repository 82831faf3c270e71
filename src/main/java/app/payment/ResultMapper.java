/*
 * Declares a mapping from a list of list items to one item result.
 */
package app.payment;

import androidx.annotation.NonNull;

import java.util.List;

public interface ResultMapper {
    @NonNull
    ItemResult map(@NonNull List<ListItem> items);
}
