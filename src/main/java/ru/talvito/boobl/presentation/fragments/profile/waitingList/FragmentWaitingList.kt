/*
 * Shows the signed-in user's waiting list as a two-column grid, with a full-width row for
 * viewed-product sliders, and it drives a delete-all action, a notify checkbox and a note listing
 * other cities. Data comes from the activity-scoped MainActivityViewModel: onStart asks it to
 * reload, networkStateWaitingList switches between loading, content, empty and error views, and
 * waitingProduct feeds the adapter. The view model's events flow back into this fragment: a delete
 * request opens a confirmation dialog, and an exit event pops the back stack. The binding, the
 * menu and every observer are valid only between onCreateView and onDestroyView.
 */
package ru.talvito.boobl.presentation.fragments.profile.waitingList

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentWaitingListBinding
import ru.talvito.boobl.models.WaitingList
import ru.talvito.boobl.models.WaitingListItem
import ru.talvito.boobl.models.WaitingListViewedSlider
import ru.talvito.boobl.models.WaitingProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.adapters.WaitingListAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SendMessageDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.GridDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

@Suppress("unused")
class FragmentWaitingList : Fragment() {

    /**
     * Assigned from the toolbar in onCreateView; showMenuItem reads it from the waitingProduct
     * observer, which onViewCreated registers later.
     */
    private lateinit var menu : Menu
    private val activityVM by activityViewModels<MainActivityViewModel>()
    private var _binding: FragmentWaitingListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding
        get() = _binding!!
    /**
     * Set by onNetworkSuccess and read by addList when it shows the empty view; it is null until
     * the first successful load.
     */
    private var waiting : WaitingList? = null
    /**
     * Both view models are scoped to the activity and built by factories from activityVM, so this
     * screen shares their state with other fragments of the same activity.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(activityVM) }
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(activityVM, cartVM)
    }

    /**
     * Runs when the toolbar item sends a delete-list event and asks for confirmation first; the
     * list is deleted only from the dialog's primary button. The city id comes from the user's
     * profile, then the stored GEO_CITY_XML_ID preference, and otherwise an empty string.
     */
    private val deleteListEventObserver = EmptyEvent.EventObserver{
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val dialog = SendMessageDialog()
        dialog.setOnPrimaryButtonClicked {
            activityVM.deleteWaitingList(activityVM.userPersonalInfo?.city?.id
                ?: prefs.getString("GEO_CITY_XML_ID", null) ?: "")
        }
        dialog.show(childFragmentManager, "save_message")
    }

    /**
     * Covers deleting a single item, so it only switches the progress bar and shows the error
     * dialogs; the list itself changes through waitingProduct.
     */
    private val networkStateDeleteItemObserve = EventObserver<NetworkState>{
        when(it){
            NetworkState.LOADING -> onItemDeleteLoading()
            NetworkState.SUCCESS -> onItemDeleteSuccess()
            NetworkState.ERROR -> onItemDeleteServerError()
            NetworkState.FAILURE -> onItemDeleteFailure()
            else -> Unit
        }
    }

    /**
     * Every error path calls sendExitEvent, and this observer turns that event into leaving the
     * screen.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Drives the whole-list state after each updateWaitingList call made from onStart or from the
     * failure dialog's repeat button.
     */
    private val networkStateWaitingListObserver = EventObserver<NetworkState> {
        when(it){
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWaitingListBinding.inflate(layoutInflater, container, false)
        setupAdapter()
        setupSystemUi()
        menu = binding.toolbar.menu
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called before _binding is cleared, because the binding getter throws afterwards.
        binding.stars.onDestroyView()
        _binding = null
    }

    /**
     * Builds the grid from gridLayoutSize: products take one column and slider rows take the whole
     * row. Both the layout manager and the decoration look up item types through the same adapter.
     */
    private fun setupAdapter() {
        val adapter = WaitingListAdapter(requireActivity(), activityVM, showcaseVM,
            cartVM, ShowcaseItemsAdapter.FragmentType.DETAIL_PRODUCT, findNavController(),
            childFragmentManager, this)

        binding.waitingRV.adapter = adapter

        binding.waitingRV.layoutManager = WaitingListGridLayoutManager(requireActivity(), gridLayoutSize, adapter)

        val decorations = ItemDecorations(requireActivity(), R.dimen.normalMargin, R.dimen.largeMargin
            , R.dimen.largeMargin, gridLayoutSize)
        // The item animator is turned off, so list updates show without add, remove or change
        // animations.
        binding.waitingRV.itemAnimator = null
        // Keeps a single decoration on the list, so spacing is not applied twice if one is already
        // attached.
        if(binding.waitingRV.itemDecorationCount != 0) binding.waitingRV.removeItemDecorationAt(0)
        binding.waitingRV.addItemDecoration(decorations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so the list is refreshed when the user comes back from the city
        // picker or the catalog.
        activityVM.updateWaitingList()
    }

    private fun setupAnotherCityText(waiting: WaitingList?, view : TextView){
        // False when waiting or anotherCity is null, so the text is hidden in that case.
        if(waiting?.anotherCity?.isEmpty() == false){
            visible(view)
            val city = waiting?.anotherCity?.joinToString(", ")
            val str = getString(R.string.productInOtherCity, city)
            // the city list sits at the end of the text and is highlighted
            val first = str.length - city?.length.orZero()
            val last = str.length
            val span = SpannableString(str)
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.orange)),
                first, last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = span
        }
        else gone(view)
    }

    private fun setObservers() {

        // An empty list switches to the empty view and hides the delete-all menu item; a null list
        // also hides the item, but it does not switch views.
        activityVM.waitingProduct
            .observe(viewLifecycleOwner){
                addList(it)
                showMenuItem(it)

        }

        activityVM.networkStateWaitingList.observe(viewLifecycleOwner, networkStateWaitingListObserver)
        activityVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        // cityName only labels the notify checkbox; it does not reload the list.
        activityVM.cityName.observe(viewLifecycleOwner){
            getCurrentCityName(it)
        }
        activityVM.networkStateDeleteItem.observe(viewLifecycleOwner, networkStateDeleteItemObserve)

        activityVM.deleteListEvent.observe(viewLifecycleOwner, deleteListEventObserver)
    }

    /**
     * The delete-all toolbar item shows only when the list has at least one item; null and empty
     * both hide it.
     */
    private fun showMenuItem(it: List<WaitingListItem>?){
        val menuItem = menu.findItem(R.id.toolbarFavorites)
        if(!it.isNullOrEmpty()) {
            menuItem.isVisible = true
        }
        else {
            menuItem.isVisible = false
        }
    }

    private fun onItemDeleteServerError(){
        val title = getString(R.string.serverErrorDialogTitle)
        val message = getString(R.string.serverErrorDialogMessage)
        val button = getString(R.string.buttonOk)
        InfoDialog(title, message, button, onPrimaryButtonClicked = {
        }).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun onItemDeleteFailure(){
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val button = getString(R.string.buttonRepeat)
        val cancel = getString(R.string.buttonCancel)
        // The repeat button retries the item deletion through the view model, and the LOADING
        // state then shows the progress bar again.
        InfoDialog(title, message, button, cancel, {
            activityVM.deleteItemWaitingList()
        }).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }


    private fun onItemDeleteSuccess(){
        gone(binding.progressBar)
    }
    private fun onItemDeleteLoading(){
        visible(binding.progressBar)
    }

    /**
     * A null product list counts as not empty here, so it takes the content branch. The other-city
     * note goes to text on the content view and to text1 on the empty view.
     */
    private fun onNetworkSuccess() {
        waiting = activityVM.waitingList
        if (activityVM.waitingList?.waitingProduct?.isEmpty() == true) {
            showEmptyListView(waiting)
        }
        else{
            setupAnotherCityText(waiting, binding.text)
            // isChecked is assigned before setCheckboxListener, so on the first load no listener
            // is attached yet and the assigned state does not reach changeNotifyWaitingList.
            binding.checkbox.isChecked = waiting?.isNotify ?: false
            setCheckboxListener()
            gone(binding.progressBar)
            gone(binding.noWaitingListContainer)
            gone(binding.scroll)
            visible(binding.mainContainer)
        }
    }

    private fun showEmptyListView(waiting: WaitingList?){
        gone(binding.progressBar)
        visible(binding.scroll)
        visible(binding.noWaitingListContainer)
        setupAnotherCityText(waiting, binding.text1)
        gone(binding.mainContainer)
    }

    private fun getCurrentCityName(city: String) {
        binding.checkboxText.text = getString(R.string.notifyAboutProductInCity, city)
    }

    private fun onNetworkLoading() {
        gone(binding.mainContainer)
        gone(binding.noWaitingListContainer)
        visible(binding.progressBar)
    }

    private fun onServerError() {
        // The view model's error message is used when present, with a generic message otherwise.
        // Both pressing the button and dismissing the dialog send the exit event, so the screen
        // closes either way.
        val errorMessage =
            activityVM.errorMess ?: getString(R.string.serverErrorDialogMessage)
        val message = getString(R.string.serverErrorDialogTitle)
        val button = getString(R.string.buttonOk)
        InfoDialog(
            message, errorMessage,
            button,
            onPrimaryButtonClicked = {
                activityVM.sendExitEvent()
            },
            onDismissNotByButton = {
                activityVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun onNetworkFailure() {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val button = getString(R.string.buttonRepeat)
        val cancel = getString(R.string.buttonCancel)
        // The first callback repeats the load by calling onStart, which calls updateWaitingList
        // again; the other two send the exit event.
        InfoDialog(title, message, button, cancel, {
            onStart()
        }, {
            activityVM.sendExitEvent()
        }, {
            activityVM.sendExitEvent()
        })
            .show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun addList(list: List<WaitingListItem>?) {
        // The empty view is shown before the adapter gets the list, but content views are shown
        // only by onNetworkSuccess.
        if (list?.isEmpty() == true)
            showEmptyListView(waiting)
        val adapter = binding.waitingRV.adapter as WaitingListAdapter
        adapter.submitList(list)
    }

    private fun setListeners(){
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        // Every menu click is reported as handled, but only the delete-all item sends an event.
        binding.toolbar.setOnMenuItemClickListener {
            if(it.itemId == R.id.toolbarFavorites)
                activityVM.sendDeleteListEvent()
            true
        }
        // Both other-city notes, on the content view and on the empty view, open the same city
        // picker.
        binding.text.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentWaitingList_to_fragmentChooseCity)
        }
        binding.text1.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentWaitingList_to_fragmentChooseCity)
        }
        binding.goToCatalogBtn.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentWaitingList_to_catalogOneFragment)
        }
        binding.buttonDiscountsAndActions.setOnClickListener {
            // The discounts screen gets is_open_discount = true in its arguments.
            val bundle = Bundle().apply { putBoolean("is_open_discount", true) }
            findNavController().navigate(R.id.fragmentSalesMain, bundle)
        }
    }

    private fun setCheckboxListener(){
        // Each change sends changeNotifyWaitingList without the new checked value, so the view
        // model holds the notify state itself.
        binding.checkbox.setOnCheckedChangeListener { _, _ ->
            activityVM.changeNotifyWaitingList()
        }
    }

    private fun setupSystemUi(){
        // The layout is set to draw behind the status bar, so the app bar is sized to cover the
        // status bar as well as the toolbar.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        // App bar height is statusBarHeight plus toolbarHeight, for example 24 px + 56.0 px = 80
        // px after toInt.
        val appBarParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt())
        binding.appBar.layoutParams = appBarParams
        val toolbarParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolbarHeight.toInt())
        // The top margin pushes the toolbar below the status bar inside the taller app bar.
        toolbarParams.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = toolbarParams
    }

    companion object{
        /**
         * Used as the layout manager's span count, as the decoration's span count, and as the span
         * size of slider rows, so all three change together.
         */
        private const val gridLayoutSize = 2
    }

    /**
     * horizontalMargins defaults to elementsMargins, and every argument is passed through to
     * GridDecorations.
     */
    class ItemDecorations (
        context: Context,
        sideMargins: Int? = null,
        elementsMargins: Int? = null,
        horizontalMargins: Int? = elementsMargins,
        spanCount: Int,
        isVertical: Boolean = true
    ) : GridDecorations (context, sideMargins, elementsMargins, horizontalMargins,
        spanCount, isVertical){

        /**
         * Read from the sideMargins dimension resource, or from smallMargin when it is null; it is
         * used only for views without an adapter position.
         */
        private val sideMargin =
            context.resources.getDimension(sideMargins ?: R.dimen.smallMargin).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // NO_POSITION means the view has no adapter position, as when it is being removed; it then gets
            // only the vertical side margin.
            if(position != RecyclerView.NO_POSITION){
                val adapter = parent.adapter as WaitingListAdapter
                // Slider rows skip GridDecorations' spacing; only product cells get grid offsets.
                if(adapter.currentList[position] !is WaitingListViewedSlider)
                    super.getItemOffsets(outRect, view, parent, state)
            }
            else{
                outRect.set(0, sideMargin, 0, sideMargin)
            }
        }
    }

    class WaitingListGridLayoutManager(context : Context, spanCount: Int, adapter : WaitingListAdapter)
        : GridLayoutManager(context, spanCount){
        init {
            spanSizeLookup = WaitingItemSpanSizeLookup(adapter)
        }

        class WaitingItemSpanSizeLookup (private val adapter : WaitingListAdapter) : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // The when has no else branch, so as an expression it compiles only if these two
                // cases cover every item type. Products take 1 of the 2 columns, and a slider
                // takes the whole row.
                return when(adapter.currentList[position]){
                    is WaitingProduct -> {
                        1
                    }
                    is WaitingListViewedSlider -> {
                        gridLayoutSize
                    }
                }
            }
        }
    }
}
