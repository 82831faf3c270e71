/*
 * Shows the user's children in a RecyclerView, reloading the list from the fragment-scoped
 * MyChildrenViewModel every time the fragment starts. One-shot network events from that view model
 * toggle the progress bar, open error dialogs, or pop the back stack. Delete requests arrive from
 * the adapter through the activity-scoped view model. The fragment asks for confirmation in a
 * dialog, then passes the id to the fragment view model. The binding exists only between
 * onCreateView and onDestroyView, and every observer is tied to viewLifecycleOwner so none fires
 * outside that window.
 */
package ru.talvito.boobl.presentation.fragments.profile.myChildren

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMyChildrenBinding
import ru.talvito.boobl.models.ChildItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ChildAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SendMessageDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentMyChildren : Fragment() {

    /**
     * The adapter receives this same activity-scoped instance, which is how deleteChildEvent
     * raised from a list row reaches this fragment.
     */
    private val activityVM: MainActivityViewModel by activityViewModels()
    internal val childrenVM: MyChildrenViewModel by viewModels()
    private var _binding: FragmentMyChildrenBinding? = null
    private var adapter: ChildAdapter? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyChildrenBinding.inflate(layoutInflater, container, false)
        // The adapter is attached while the view is being created, so the RecyclerView already has
        // it before the first childList value is delivered in onViewCreated.
        setAdapter()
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
        // The stars view is released before _binding is nulled, because after that the binding
        // getter throws.
        binding.stars.onDestroyView()
        _binding = null
    }

    private fun setObservers() {
        childrenVM.networkState.observe(viewLifecycleOwner, networkStateEventObserver)
        childrenVM.childDeleteState.observe(viewLifecycleOwner, childDeleteStateEventObserver)
        childrenVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        childrenVM.childList.observe(viewLifecycleOwner) {
            addNewList(it)
        }
        activityVM.deleteChildEvent.observe(viewLifecycleOwner, deleteChildEventObserver)
    }

    private fun addNewList(list: List<ChildItem>) {
        (adapter as ChildAdapter).submitList(list)
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, including a return from another screen; the network-failure
        // retry button also calls this method directly to repeat the request.
        childrenVM.updateChildList()
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun onNetworkLoading() {
        binding.childrenRV.gone()
        binding.progressBar.visible()
    }

    private fun onServerSuccess() {
        binding.childrenRV.visible()
        binding.progressBar.gone()
    }

    private val deleteChildEventObserver =
        EventObserver<String> { childId ->
            val dialog = SendMessageDialog()
            // Deletion starts only when the primary button is pressed; closing the dialog any
            // other way sends nothing to the view model.
            dialog.setOnPrimaryButtonClicked {
                childrenVM.deleteChild(childId)
            }
            dialog.show(childFragmentManager, "save_message")
        }

    private fun setAdapter() {
        adapter = ChildAdapter(activityVM, findNavController(), false)
        binding.childrenRV.adapter = adapter
        // Keeps at most one decoration, so spacing does not stack if setAdapter runs again on the
        // same RecyclerView.
        if (binding.childrenRV.itemDecorationCount != 0) binding.childrenRV.removeItemDecorationAt(0)
        binding.childrenRV.addItemDecoration(ChildItemDecoration(resources))
    }

    private fun onServerError() {
        // Uses the view model's message when it has one, otherwise the generic server-error text.
        val errorMessages = childrenVM.getErrorMess() ?: getString(R.string.serverErrorDialogMessage)
        // Both the OK button and a dismissal without a button send the exit event, so a server
        // error always leaves this screen.
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            errorMessages,
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = {
                childrenVM.sendExitEvent()
            },
            onDismissNotByButton = {
                childrenVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private fun onNetworkFailure() {
        // Repeat re-runs onStart and reloads the list; Cancel or any other dismissal sends the
        // exit event.
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            onPrimaryButtonClicked = {
                onStart()
            },
            onSecondaryButtonClicked = {
                childrenVM.sendExitEvent()
            },
            onDismissNotByButton = {
                childrenVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private val networkStateEventObserver =
        EventObserver<NetworkState> { state ->
            when (state) {
                NetworkState.LOADING -> onNetworkLoading()
                NetworkState.SUCCESS -> onServerSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                // A null state makes no change to the UI.
                null -> {
                }
            }
        }

    /**
     * Only delete failures show a dialog; a delete in progress or a successful delete makes no UI
     * change here.
     */
    private val childDeleteStateEventObserver =
        EventObserver<NetworkState> { state ->
            when (state) {
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                null, NetworkState.LOADING, NetworkState.SUCCESS -> {
                }
            }
        }

    private val exitEventObserver =
        EmptyEvent.EventObserver {
            findNavController().popBackStack()
        }

    private fun setupSystemUi() {
        requireActivity().apply {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // A fully transparent status bar with LAYOUT_FULLSCREEN lets content draw underneath
            // it, so the app bar grows by the status bar's height to fill that area.
            window.statusBarColor = Color.parseColor("#00000000")
            val statusBarHeight = getMainActivity(this@FragmentMyChildren).statusBarHeightPx
            val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
            // For example, a 63 px status bar and a 56.0 px toolbar make the app bar 119 px tall,
            // and the toolbar's 63 px top margin below puts it just under the status bar.
            val abLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, (statusBarHeight + toolbarHeight).toInt())
            binding.appBar.layoutParams = abLayoutParams
            val toolbarLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, toolbarHeight.toInt())
                .also {
                    it.setMargins(0, statusBarHeight, 0, 0)
                }
            binding.toolbar.layoutParams = toolbarLayoutParams
        }
    }

}
