/*
 * Inflates the BNPL order layout, attaches it to a parent and binds the graph RecyclerView inside
 * it.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import spay.sdk.R;

public final class BnplOrderViewBinding implements ViewBinding {
    public final RecyclerView graph;

    public final LinearLayoutCompat root;


    public BnplOrderViewBinding(LinearLayoutCompat root, RecyclerView graph) {
        this.root = root;
        this.graph = graph;
    }

    /**
     * The parent must be non-null, because addView is called on it directly after inflating with
     * attachToRoot false. If the graph view is absent, the method throws NullPointerException
     * naming the missing resource, after the root is already attached. The root must be a
     * LinearLayoutCompat, or the cast throws ClassCastException.
     */
    public static BnplOrderViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.spay_composite_layout_bnpl_order_view, viewGroup, false);
        viewGroup.addView(rootView);
        int id = R.id.spay_sclbov_graph;
        RecyclerView graph = ViewBindings.findChildViewById(rootView, id);
        if (graph == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new BnplOrderViewBinding((LinearLayoutCompat) rootView, graph);
    }


    public View getRoot() {
        return root;
    }
}
