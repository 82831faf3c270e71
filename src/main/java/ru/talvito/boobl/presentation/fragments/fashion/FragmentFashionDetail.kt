/*
 * Shows one fashion item in detail: a ViewPager2 of full images sits in a bottom-sheet layout,
 * with a thumbnail strip that both picks the page and follows it. onCreateView inflates the
 * binding and grabs the sheet behavior. onViewCreated wires listeners and observers and sizes the
 * pager area. Each onStart asks the activity-scoped FashionViewModel to load the item by the id in
 * the arguments. Its network-state events switch between a progress bar, the filled pager and
 * error dialogs, while its dialog and exit events move the sheet or pop the back stack.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFashionDetailBinding
import ru.talvito.boobl.models.Fashion
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ThumbnailAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.LinearRvItemDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentFashionDetail : Fragment() {
    private lateinit var binding: FragmentFashionDetailBinding
    private lateinit var behavior: BottomSheetBehavior<View>
    /**
     * Nullable because it is only built in setPreviewAdapter; the page callback reaches it with a
     * safe call.
     */
    private var thumbnailAdapter: ThumbnailAdapter? = null

    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * The factory hands the activity view model to FashionViewModel, and both are scoped to the
     * activity, not this fragment.
     */
    private val fashionVM by activityViewModels<FashionViewModel> {
        FashionViewModel.FashionViewModelFactory(mainActivityVM)
    }

    companion object {
        /**
         * Argument key read in onStart; when it is absent, an empty string is passed to the load.
         */
        const val EXTRA_FASHION_ID = "extra_fashion_id"
    }

    // bind
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding has to exist before the adapter setup and getBehavior below, which both read
        // views from it.
        binding = FragmentFashionDetailBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        setPreviewAdapter()
        // Captured here so onViewCreated and the dialog observer can set the sheet state later.
        behavior = getBehavior()
        return binding.root
    }

    private fun setPreviewAdapter() {
        // A thumbnail tap moves the pager, and the page callback then moves the thumbnail
        // highlight, keeping both in step.
        val imageListener: (Int) -> Unit = { binding.viewPager.currentItem = it }
        thumbnailAdapter = ThumbnailAdapter(imageListener)
        binding.previewRw.adapter = thumbnailAdapter
        val decorations = LinearRvItemDecorations(null, R.dimen.smallMargin)
        binding.previewRw.addItemDecoration(decorations)
    }

    // получаем поведение нижней шторки
    @Suppress("UNCHECKED_CAST")
    private fun getBehavior(): BottomSheetBehavior<View> {
        // Needs binding.list to be a direct CoordinatorLayout child whose behavior is a
        // BottomSheetBehavior, or the casts throw.
        val layoutParams = binding.list.layoutParams as CoordinatorLayout.LayoutParams
        return layoutParams.behavior as BottomSheetBehavior<View>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        // Falls back to the dimension resource when the activity cannot supply its bottom
        // navigation height.
        val bnvHeight = try {
            getMainActivity().bnvHeight
        } catch (e: Exception) {
            resources.getDimension(R.dimen.bnvHeight).toInt()
        }
        // Screen height minus app bar, sheet peek and bottom navigation, e.g. 2000 - 150 - 200 -
        // 160 = 1490 px; getDimension yields floats, so toInt truncates.
        val h = resources.displayMetrics.heightPixels - resources.getDimension(R.dimen.profileAppBarHeight) - resources.getDimension(
            R.dimen.fashionBottomSheetpeekHeight) - bnvHeight
        val params = CoordinatorLayout.LayoutParams(MATCH_PARENT, h.toInt())
        binding.wpScroll.layoutParams = params

        // The sheet opens half expanded, whatever state it had before.
        behavior.state = STATE_HALF_EXPANDED
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the item reloads when returning to the screen; the retry button
        // also calls this.
        fashionVM.getFashionDetail(arguments?.getString(EXTRA_FASHION_ID).orEmpty())
    }

    // устанавливаем обсерверы
    private fun setObservers() {
        fashionVM.networkStateFashionDetail.observe(viewLifecycleOwner, networkStateFashionDetailObserver)
        fashionVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        fashionVM.showDialogEvent.observe(viewLifecycleOwner, showDialogEventObserver)
    }

    // устанавливаем слушатели
    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun onNetworkSuccess() {
        binding.progressBar.gone()
        binding.viewPagerContainer.visible()
        // The pager is set up only once per view, so a repeated success keeps its page and
        // callback.
        if (binding.viewPager.adapter == null) binding.viewPager.apply {
            // Keeps two pages built on each side of the current one.
            offscreenPageLimit = 2
            // When fashion is still null the adapter stays null, so a later success will attempt
            // the setup again.
            adapter = fashionVM.fashion?.let { ViewPagerAdapter(this@FragmentFashionDetail, it) }
            registerOnPageChangeCallback(OnPageChangeCallback())
        }

        //заполняем тумблеры
        val imageList = fashionVM.fashion?.fashionImage.orEmpty()
        // The strip is filled only when there are at least two images; with one or none nothing is
        // submitted.
        if (imageList.size > 1) {
            (binding.previewRw.adapter as ThumbnailAdapter).submitList(imageList)
        }
    }

    private fun onNetworkLoading() {
        binding.progressBar.visible()
        binding.viewPagerContainer.gone()
    }

    /**
     * Both dialog paths send the exit event, which pops this screen.
     */
    private fun onServerError() {
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { fashionVM.sendExitEvent() },
            onDismissNotByButton = { fashionVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        // The pager container stays hidden, as onNetworkLoading left it.
        binding.progressBar.gone()
    }

    private fun onNetworkFailure() {
        // Repeat reruns onStart, which issues the same load again; cancel or dismiss leaves the
        // screen.
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { onStart() },
            onSecondaryButtonClicked = { fashionVM.sendExitEvent() },
            onDismissNotByButton = { fashionVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private fun setupSystemUi() {
        val statusBarColor = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity().window.statusBarColor = statusBarColor
        // Assigning the field replaces every other system UI flag with just the light-status-bar
        // one, giving dark icons on the white bar.
        getMainActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    // обработчики событий
    private val showDialogEventObserver = EventObserver<Boolean> {
        // true expands the sheet fully, false collapses it to its peek height.
        behavior.state = if (it) STATE_EXPANDED else STATE_COLLAPSED
    }

    private val exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

    /**
     * LOADING, SUCCESS, ERROR and FAILURE each map to a handler; any other value is ignored.
     */
    private val networkStateFashionDetailObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> null
        }
    }

    // адаптер вью пейджер
    class ViewPagerAdapter(
        fragment: Fragment,
        val fashion: Fashion,
    ) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
        /**
         * One page per image of the item.
         */
        override fun getItemCount(): Int = fashion.fashionImage.size
        override fun createFragment(position: Int): Fragment {
            return FragmentFashionImageDetail().apply {
                arguments = Bundle().apply {
                    // The child reads its image URL and index back from these keys.
                    putString("extra_image_url", fashion.fashionImage[position].image)
                    putInt("extra_position", position)
                }
            }
        }
    }

    // слушатель фото на вью пейджере
    private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        /**
         * Fires repeatedly while dragging; position is the leftmost visible page, so the highlight
         * updates as the swipe crosses pages.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            thumbnailAdapter?.updateSelectedPosition(position)
        }
    }
}
