/*
 * Inflates the composite BNPL button layout into a parent and binds its child views. inflate adds
 * the inflated root to the parent first, then looks up the logo, subtitle, title, selected-card
 * layout and switch icon in that order. The first view that is missing stops the process through
 * buildResult, which throws. On success the root CardView is stored as both root and card.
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
import spay.sdk.view.BnplLogoCompositeView;

public final class BnplButtonCompositeBinding implements ViewBinding {
    public final CardView card;

    public final BnplLogoCompositeView logo;

    public final CardView root;

    public final AppCompatImageView switchIcon;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView title;


    public BnplButtonCompositeBinding(CardView root, BnplLogoCompositeView logo, AppCompatTextView subtitle, AppCompatTextView title, CardView card, AppCompatImageView switchIcon) {
        this.root = root;
        this.logo = logo;
        this.subtitle = subtitle;
        this.title = title;
        this.card = card;
        this.switchIcon = switchIcon;
    }

    /**
     * viewGroup must be non-null, because the layout is inflated with attachToRoot false and
     * addView is then called on the parent directly. The view is added before any lookup, so a
     * missing child throws with the view already attached to the parent.
     */
    public static BnplButtonCompositeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.spay_composite_layout_bnpl_button, viewGroup, false);
        viewGroup.addView(rootView);
        int id = R.id.spay_aciv_bnpl_icon;
        BnplLogoCompositeView aciv_bnpl_icon = ViewBindings.findChildViewById(rootView, id);
        if (aciv_bnpl_icon == null) {
            return buildResult(rootView, viewGroup, id);
        }
        id = R.id.spay_actv_bnpl_subtitle;
        AppCompatTextView actv_bnpl_subtitle = ViewBindings.findChildViewById(rootView, id);
        if (actv_bnpl_subtitle == null) {
            return buildResult(rootView, viewGroup, id);
        }
        id = R.id.spay_actv_bnpl_title;
        AppCompatTextView actv_bnpl_title = ViewBindings.findChildViewById(rootView, id);
        if (actv_bnpl_title == null) {
            return buildResult(rootView, viewGroup, id);
        }
        id = R.id.spay_cl_selected_card;
        // The selected-card layout must exist for inflate to succeed, but the binding does not
        // keep a reference to it.
        ConstraintLayout cl_selected_card = ViewBindings.findChildViewById(rootView, id);
        if (cl_selected_card == null) {
            return buildResult(rootView, viewGroup, id);
        }
        // The layout's root must be a CardView; any other root type throws ClassCastException
        // here.
        CardView cl_root = (CardView) rootView;
        id = R.id.spay_sclbb_aciv_switch;
        AppCompatImageView aciv_switch = ViewBindings.findChildViewById(rootView, id);
        if (aciv_switch == null) {
            return buildResult(rootView, viewGroup, id);
        }
        return new BnplButtonCompositeBinding(cl_root, aciv_bnpl_icon, actv_bnpl_subtitle, actv_bnpl_title, cl_root, aciv_switch);
    }

    /**
     * Never returns normally: it turns the id into its full resource name and throws
     * NullPointerException carrying that name. The return type only lets callers write return
     * buildResult(...).
     */
    private static BnplButtonCompositeBinding buildResult(View rootView, ViewGroup viewGroup, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public View getRoot() {
        return root;
    }
}
