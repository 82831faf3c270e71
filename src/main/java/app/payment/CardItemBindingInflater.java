/*
 * A stateless singleton function object that can be passed wherever a three-argument inflater
 * lambda is expected; it delegates to CardSelectionItemBinding.inflate.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

/**
 * Inflates the binding of a card row.
 */
public final class CardItemBindingInflater implements Function3<LayoutInflater, ViewGroup, Boolean, ViewBinding> {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final CardItemBindingInflater INSTANCE = new CardItemBindingInflater();

    @Override
    public ViewBinding invoke(LayoutInflater inflater, ViewGroup parent, Boolean attachToParent) {
        return CardSelectionItemBinding.inflate(inflater, parent, attachToParent);
    }
}
