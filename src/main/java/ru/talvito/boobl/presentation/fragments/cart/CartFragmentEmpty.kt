/*
 * Shows the empty-cart screen, whose two buttons send catalog and actions navigation events
 * through the activity-scoped CartViewModel.
 */
package ru.talvito.boobl.presentation.fragments.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.databinding.LayoutEmptyViewBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel

class CartFragmentEmpty : Fragment() {

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: LayoutEmptyViewBinding

    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * Built by its Factory from MainActivityViewModel. Both are scoped to the activity, so other
     * fragments of the same activity get the same instances and can observe these events.
     */
    private val cartVM by activityViewModels<CartViewModel> { CartViewModel.Factory(mainActivityVM) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutEmptyViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, after onCreateView has set binding.
        setListeners()
    }

    private fun setListeners() {
        binding.buttonToCatalog.setOnClickListener {
            cartVM.sendGoToCatalogEvent()
        }

        binding.buttonDiscountsAndActions.setOnClickListener {
            cartVM.sendGoToActionsEvent()
        }
    }
}
