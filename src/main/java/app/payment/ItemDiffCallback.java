/*
 * Generic abstract base over DiffUtil.ItemCallback that adds nothing; subclasses still implement
 * both the item and content comparisons.
 */
package app.payment;

import androidx.recyclerview.widget.DiffUtil;

public abstract class ItemDiffCallback<Model> extends DiffUtil.ItemCallback<Model> {

    public ItemDiffCallback() {
        super();
    }
}
