/*
 * Shows the product's frame sequence in a dialog with a progress bar and a close button. The view
 * models are scoped to the activity, so this dialog shares one DetailPageViewModel with the screen
 * that opened it. Once the view exists, the dialog asks that model to prepare the frames and waits
 * on listImageFile for a non-empty list to hand to the ImageChild view. Stopping the dialog clears
 * the list again.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentRoundImageBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class RoundImageDialog: DialogFragment() {
    private var _binding: FragmentRoundImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    private val binding: FragmentRoundImageBinding get() = _binding!!
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val viewModel: DetailPageViewModel by activityViewModels { DetailPageViewModel.DetailPageVMFactory(mainActivityVM, cartVM) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SizeDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRoundImageBinding.inflate(layoutInflater, container, false)
        visible(binding.progressBar)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // The list lives in the activity-scoped model, so clearing it here keeps these frames from
        // reaching the next dialog before fresh ones arrive.
        viewModel.clearImageList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no product or no roundImage, an empty list is passed.
        viewModel.prepareImage(viewModel.product?.roundImage ?: listOf())
        viewModel.listImageFile.observe(viewLifecycleOwner) {
            // Empty lists, such as the one left by clearImageList, are skipped, so the progress
            // bar stays visible.
            if (it.isNotEmpty()) {
                binding.imageView.initializeImages(it)
                gone(binding.progressBar)
                // currentStep starts at 0 on a new view, so this shows the first frame.
                binding.imageView.changeImage()
            }
        }
        binding.closeBtn.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val ROUND_IMAGE_DIALOG = "round_image_dialog"
    }
}
