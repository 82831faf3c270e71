/*
 * Callback that takes exactly one non-null ListItem per onResult call.
 */
package app.payment;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull ListItem listItem);
}
