/*
 * Shows the fraud-deny screen. Its binding is built by hand from the layout, and its view model
 * factory comes from the SDK component. Once the binding is ready, non-null screen data is
 * rendered through FraudDenyStateCollector while the fragment is started. Start, stop and clicks
 * on the payment-methods button are sent to the view model as FraudDenyAction values.
 */
package app.payment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import spay.sdk.R
import spay.sdk.SdkComponentHolder

internal class FraudDenyFragment : BaseViewBindingFragment<FraudDenyViewModel, ViewBinding>() {

    private fun onDenyButtonClick(fragment: FraudDenyFragment, view: View) {
        val safeViewModel = fragment.viewModel as FraudDenyViewModel
        safeViewModel.onAction(action = FraudDenyAction.DenyClick)
    }

    override fun createBinding(): ViewBinding {
        // The layout is inflated with no parent and is not attached, so its own root view becomes
        // the binding root.
        val view = layoutInflater.inflate(R.layout.spay_layout_fraud_deny, null, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var id = R.id.spay_fd_actv_message
        val message = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (message != null) {
            id = R.id.spay_fd_actv_title
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (title != null) {
                id = R.id.spay_fd_llc_container
                if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                    // The inflated root itself must be a LinearLayoutCompat or this cast throws;
                    // the container found above is only checked for presence and is not kept.
                    val root = view as LinearLayoutCompat
                    id = R.id.spay_fdb_mb_to_payment_methods
                    val button = ViewBindings.findChildViewById<MaterialButton>(view, id)
                    if (button != null) {
                        return FraudDenyBinding(root, message, title, button)
                    }
                }
            }
        }
        // For example, if message and title exist but the container is missing, id is still
        // spay_fd_llc_container, and that resource name goes into the thrown message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override val viewModelClass = FraudDenyViewModel::class.java

    override fun setupObservers() {
        val toPaymentMethodsButton = (binding as FraudDenyBinding).mbToPaymentMethods
        toPaymentMethodsButton.setOnClickListener { onDenyButtonClick(this, it) }
    }

    override fun injectDependencies() {
        val component = SdkComponentHolder.component
        if (component != null) {
            // When the component is null, no factory is assigned here.
            viewModelFactory = (component as SdkComponentImpl).fraudDenyViewModelFactoryProvider.get()
        }
    }

    override fun onBindingReady() {
        val fraudDenyBinding = binding as FraudDenyBinding
        val viewModel = viewModel as FraudDenyViewModel
        val containerFlow = viewModel
            .screenDataFlow
            .filterNotNull()
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts with a new
            // collector on the next start, so views are written only while the fragment is
            // started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                containerFlow.collect(FraudDenyStateCollector(binding = fraudDenyBinding))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (viewModel as FraudDenyViewModel)
            .onAction(action = FraudDenyAction.Start)
    }

    override fun onStop() {
        super.onStop()
        (viewModel as FraudDenyViewModel)
            .onAction(action = FraudDenyAction.Stop)
    }
}
