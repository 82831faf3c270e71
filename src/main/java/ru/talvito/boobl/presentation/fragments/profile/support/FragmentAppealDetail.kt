/*
 * Shows the details of one support appeal, loaded through the activity-scoped SupportViewModel,
 * and lets the user close it or open its order, its reply screen or its photos at full size.
 * onStart asks the view model to load the appeal by the id taken from the arguments. On SUCCESS,
 * networkStateAppealObserver copies supportVM.detailAppeal into the appeal field and binds each
 * view from that copy. Closing goes through closeAppeal; when it succeeds, the fragment reloads
 * the appeal and asks the view model to change that appeal's status. Server errors and network
 * failures open an InfoDialog whose exit paths send an exit event, and the fragment answers that
 * event by popping the back stack.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.res.ColorStateList
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportAppealDetailBinding
import ru.talvito.boobl.models.SupportAppealDetail
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.OrderMiniProductAdapter
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FragmentAppealDetail : Fragment() {

    /**
     * Set in onCreateView and read by every handler, so no handler may run before onCreateView has
     * been called.
     */
    private lateinit var binding: FragmentSupportAppealDetailBinding
    /**
     * Scoped to the host activity, so other fragments that use activityViewModels share this
     * instance, its detailAppeal and its events.
     */
    private val supportVM by activityViewModels<SupportViewModel>()

    /**
     * Stays null until the first successful load. Click handlers read it through safe calls, so a
     * click before loading finishes passes a null order id or an empty appeal id.
     */
    private var appeal: SupportAppealDetail? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSupportAppealDetailBinding.inflate(layoutInflater, container, false)
        setupSystemUi()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.stars.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs again each time the fragment comes back into view, for example after
        // returning from the order or reply screen, so the appeal is reloaded each time. A missing
        // argument sends an empty string.
        val appealId = arguments?.getString(EXTRA_APPEAL_ID)
        supportVM.updateDetailAppeal(appealId.orEmpty())
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // The button is hidden in onNetworkSuccess whenever orderId is null or empty, so this
        // handler normally sends a real order id.
        binding.goToOrderBtn.setOnClickListener {
            val bundleOrderId = Bundle().apply {
                putString("extra_order_id", appeal?.orderId)
            }
            findNavController().navigate(
                R.id.action_fragmentAppealDetail_to_fragmentOrderDetail,
                bundleOrderId
            )
        }

        binding.closeAppealBtn.setOnClickListener {
            supportVM.closeAppeal(appeal?.id.orEmpty())
        }

        binding.appealResponseContainer.setOnClickListener {
          findNavController().navigate(
              R.id.action_fragmentAppealDetail_to_fragmentAppealSend
          )
        }

    }

    private fun setObservers() {
        supportVM.networkStateAppeal.observe(viewLifecycleOwner, networkStateAppealObserver)
        supportVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        supportVM.networkStateCloseAppeal.observe(
            viewLifecycleOwner,
            networkStateCloseAppealObserver
        )
    }

    /**
     * Only SUCCESS, ERROR and FAILURE are handled, so LOADING while closing leaves the content on
     * screen. Errors from closing share the same dialogs as errors from loading.
     */
    private val networkStateCloseAppealObserver = EventObserver<NetworkState> { event ->
        when (event) {
            NetworkState.SUCCESS -> onNetworkCloseAppealSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()

            else -> {}
        }
    }

    private val networkStateAppealObserver = EventObserver<NetworkState> { event ->
        when (event) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()

            else -> {}
        }
    }

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Starts a new detail load, whose result comes back through networkStateAppealObserver and
     * rebinds the screen with the new status.
     */
    private fun onNetworkCloseAppealSuccess() {
        supportVM.updateDetailAppeal(appeal?.id.orEmpty())
        supportVM.changeAppealStatusWhenClose(appeal?.id.orEmpty())
    }

    private fun onNetworkLoading() {
        gone(binding.scroll)
        visible(binding.progressBar)
    }

    private fun onNetworkSuccess() {
        appeal = supportVM.detailAppeal

        binding.toolbar.title = getString(R.string.detailAppealTulbarTitle, appeal?.id)
        setStatusAppeal(binding)

        binding.title.text = appeal?.title
        // The button is shown only when the appeal has a non-empty order id.
        binding.goToOrderBtn.visibility = if (appeal?.orderId.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A missing date becomes 0, which formats as the start of the epoch in the device's time
        // zone.
        binding.date.text = getDateWithLetter(appeal?.date.orZero())

        // The container is hidden only when the name is exactly empty; a null product or a null
        // name leaves it visible, because the comparison with true fails.
        binding.productContainer.visibility = if (appeal?.product?.name?.isEmpty() == true) View.GONE else View.VISIBLE
        binding.titleProduct.text = appeal?.product?.name
        binding.codeProduct.text = getString(R.string.codeProduct, appeal?.product?.code)
        if (!appeal?.product?.size.isNullOrEmpty()) {
            binding.sizeProduct.text = getString(R.string.sizeNumber, appeal?.product?.size)
        } else gone(binding.sizeProduct)

        if (!appeal?.message.isNullOrEmpty()) {
            // The message is parsed as HTML in legacy mode and then trimmed, which removes the
            // whitespace and line breaks that block tags leave at the ends.
            binding.description.text =
                HtmlCompat.fromHtml(appeal?.message.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        } else {
            gone(binding.description)
            gone(binding.descriptionTitle)
        }

        // The photo strip is filled only when photos exist; the click lambda is built first and
        // handed to the adapter.
        if (!appeal?.photo.isNullOrEmpty()) setupAdapter(setImageClicked())
        else gone(binding.imageRv)

        Glide.with(binding.root)
            .load(makeLink(appeal?.product?.src))
            .error(R.drawable.placeholder)
            .into(binding.productImage)


        if (!appeal?.answer.isNullOrEmpty()){
            binding.appealResponseContainer.visibility = View.VISIBLE
            // The dot stays visible unless answered is exactly true, so a false or null value
            // shows it.
            binding.dotStatus.visibility = if (appeal?.answered == true) View.INVISIBLE else View.VISIBLE
        } else {
            binding.appealResponseContainer.visibility = View.GONE
            // Invisible rather than gone, so the dot keeps its space in the layout.
            invisible(binding.dotStatus)
        }

        gone(binding.progressBar)
        visible(binding.scroll)
    }

    /**
     * The first argument of OrderMiniProductAdapter is passed as true here, and the adapter
     * receives the photo list of the appeal as it stands at call time.
     */
    private fun setupAdapter(listener: (position: Int) -> Unit) {
        val adapter = OrderMiniProductAdapter(true, listener)
        binding.imageRv.adapter = adapter

        val horizontalDecoration = HorizontalDecorations(
            requireActivity(),
            R.dimen.tinyLargeMargin,
            R.dimen.tinyMargin,
            R.dimen.tinyLargeMargin
        )
        binding.imageRv.addItemDecoration(horizontalDecoration)
        (binding.imageRv.adapter as OrderMiniProductAdapter).submitList(appeal?.photo)
    }

    private fun setImageClicked(): (position: Int) -> Unit {
        // The image list is built at click time from the current appeal, so it follows the latest
        // load. Each image path is put under extra_image_list together with the clicked position.
        return { position ->
            val list = arrayListOf<String>()
            val bundle = Bundle().apply {
                putInt("extra_where_from", 1)
                putInt("extra_image_position", position)
                appeal?.photo?.forEach { product ->
                    list.add(product.image)
                }
                putStringArrayList("extra_image_list", list)
            }
            findNavController().navigate(
                R.id.fragmentFullImageVp,
                bundle
            )
        }
    }


    private fun setStatusAppeal(binding: FragmentSupportAppealDetailBinding) {
        val orangeColor = ContextCompat.getColor(requireActivity(), R.color.orange)
        val greenColor = ContextCompat.getColor(requireActivity(), R.color.text_green)

        // The status is matched against localized strings. A null status, or any text other than
        // those two, is shown as the in-work label in orange. Only the resolved branch disables
        // the close button, and no branch here enables it again.
        when (appeal?.status) {

            getString(R.string.inWork) -> updateStatus(appeal?.status.orEmpty(), orangeColor)

            getString(R.string.resolved) -> {
                updateStatus(appeal?.status.orEmpty(), greenColor)
                binding.closeAppealBtn.isEnabled = false
            }

            else -> updateStatus(getString(R.string.inWork), orangeColor)
        }
    }


    /**
     * Both ways out of the dialog send the exit event, which exitEventObserver turns into a back
     * navigation. Only the progress bar is hidden; the scroll view keeps whatever visibility it
     * had.
     */
    private fun onServerError() {
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = {
                supportVM.sendExitEvent()
            },
            onDismissNotByButton = {
                supportVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    /**
     * Repeat calls onStart directly, which reloads the appeal by the argument id. This happens
     * even when the failure came from closing, so Repeat reloads the appeal instead of retrying
     * the close.
     */
    private fun onNetworkFailure() {
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            onPrimaryButtonClicked = {
                onStart()
            },
            onSecondaryButtonClicked = {
                supportVM.sendExitEvent()
            },
            onDismissNotByButton = {
                supportVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun getDateWithLetter(timeInMillis: Long): String {
        // Gives the day as two digits, the full month name and a four-digit year, using the
        // default locale and the default time zone.
        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        return dateFormat.format(Date(timeInMillis))
    }


    private fun updateStatus(status: String, statusBackgroundColor: Int) {
        binding.status.text = status
        binding.status.backgroundTintList = ColorStateList.valueOf(statusBackgroundColor)
    }

    /**
     * Lets the layout draw under a transparent status bar, then makes room for it by hand. For
     * example, a 63 px status bar and a 147 px toolbar give a 210 px app bar, with the toolbar
     * pushed down by a 63 px top margin. The new layout params replace the ones from the inflated
     * XML.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeight = getMainActivity().statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        binding.appBar.layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt()
        )
        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight.toInt()
        ).apply { setMargins(0, statusBarHeight, 0, 0) }
    }

    companion object {
        /**
         * The argument key read in onStart; the caller must put the appeal id under it as a
         * String.
         */
        const val EXTRA_APPEAL_ID = "EXTRA_APPEAL_ID"
    }

}
