/*
 * View binding for the card-selection list item: inflate builds the layout, looks up each required
 * child by its resource ID and fails fast with a NullPointerException naming the absent ID, then
 * wraps the views in one object. The root view is a CardView stored in both rootCard and cardView,
 * and getRoot returns it.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import spay.sdk.R;
import spay.sdk.view.CardLogoCompositeView;
import spay.sdk.view.SpayBonusCompositeView;

public final class CardSelectionItemBinding implements ViewBinding {
    public final CardView rootCard;
    public final CardLogoCompositeView logoView;
    public final ConstraintLayout contentLayout;
    /**
     * Holds the same object as rootCard, since inflate passes the root view for both.
     */
    public final CardView cardView;
    public final AppCompatImageView statusIcon;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView titleText;
    public final SpayBonusCompositeView bonusView;

    public CardSelectionItemBinding(CardView card, CardLogoCompositeView logoView,
                      ConstraintLayout contentLayout, CardView cardView,
                      AppCompatImageView statusIcon, AppCompatTextView descriptionText,
                      AppCompatTextView titleText, SpayBonusCompositeView bonusView) {
        this.rootCard = card;
        this.logoView = logoView;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.statusIcon = statusIcon;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.bonusView = bonusView;
    }

    /**
     * Inflates a new instance of this view binding from the given {@link LayoutInflater}.
     *
     * @param inflater The layout inflater used to inflate the view.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach the inflated view to the parent.
     * @return A new instance of the binding class.
     */
    public static CardSelectionItemBinding inflate(LayoutInflater inflater,
                                    ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true, LayoutInflater.inflate would return the parent rather than the
        // inflated view, which the CardView cast below needs; so it inflates detached and adds the
        // view itself. parent must be non-null when attachToParent is true.
        View rootView = inflater.inflate(R.layout.spay_rv_item_card_selection, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        // id is reassigned before each lookup so the exception message reports the resource name
        // of whichever view was absent.
        int id;
        id = R.id.spay_rics_card_logo_cv;
        // findChildViewById returns null when no descendant of rootView has the ID, which the
        // check below turns into an exception.
        CardLogoCompositeView logoView = (CardLogoCompositeView) ViewBindings.findChildViewById(rootView, id);
        if (logoView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        id = R.id.spay_rics_cl_content_container;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        // The layout root is itself the CardView, so it is cast directly rather than looked up;
        // any other root type would throw ClassCastException here.
        CardView rootCard = (CardView) rootView;

        id = R.id.spay_rics_iv_status;
        AppCompatImageView statusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        id = R.id.spay_rics_tv_card_description;
        AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        id = R.id.spay_rics_tv_card_title;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        id = R.id.spay_sbcv_bonus;
        SpayBonusCompositeView bonusView = (SpayBonusCompositeView) ViewBindings.findChildViewById(rootView, id);
        if (bonusView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        // rootCard is passed twice, filling both the rootCard and cardView parameters.
        return new CardSelectionItemBinding(
                rootCard,
                logoView,
                contentLayout,
                rootCard,
                statusIcon,
                descriptionText,
                titleText,
                bonusView
        );
    }

    @Override
    public final View getRoot() {
        return rootCard;
    }
}
