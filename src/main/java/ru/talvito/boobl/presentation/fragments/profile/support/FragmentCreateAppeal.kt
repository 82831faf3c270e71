/*
 * Builds a support-appeal form where the user picks an order, a product and a theme, writes a
 * description, attaches images from the gallery or the camera, and submits the appeal. Form state
 * lives in the activity-scoped SupportViewModel. The fragment sends it user actions and turns its
 * one-shot events into dialogs, view changes and navigation. Each picked or captured image Uri
 * goes through getImageProduct into an ImageProduct, then into the view model's image list, which
 * the observer pushes to the adapter. Image sources and the pending camera Uri are written to the
 * saved-state bundle and rebuilt in onCreate, and the result launchers are registered while the
 * view is being created.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportAppealBinding
import ru.talvito.boobl.models.ImageProduct
import ru.talvito.boobl.presentation.adapters.AddImageAdapter
import ru.talvito.boobl.presentation.dialogs.DownloadImageDialog
import ru.talvito.boobl.presentation.dialogs.InfoTypeDialog
import ru.talvito.boobl.presentation.dialogs.NetworkStateDialog
import ru.talvito.boobl.presentation.dialogs.ThemeAppealDialog
import ru.talvito.boobl.utils.CameraFile
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.ImageProductCreator
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.UniqueIdGenerator
import ru.talvito.boobl.utils.getDText
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentCreateAppeal : Fragment() {
    companion object {
        const val CAMERA_URI = "camera_uri"
        /**
         * Argument keys for a preselected order; onCreate applies them only when both are present
         * and non-empty.
         */
        const val EXTRA_ORDER_STRING = "EXTRA_ORDER_STRING"
        const val EXTRA_ORDER_ID = "extra_order_id"

        val IMAGES = listOf("jpeg", "jpg", "png", "gif", "bmp", "tiff", "tif")

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, kept as Long by the L suffix.
         */
        const val MAX_FILE_SIZE_BYTES = 10 * 1024 * 1024L
    }

    private var _binding: FragmentSupportAppealBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so selections made here or on the order and product screens
     * survive navigation and view recreation.
     */
    private val supportVM: SupportViewModel by activityViewModels()

    internal lateinit var pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest>

    private lateinit var getCameraFileLauncher: ActivityResultLauncher<Intent>
    /**
     * The capture intent writes to this Uri instead of returning the image, so it is kept until
     * the result arrives and also saved to the bundle.
     */
    private var cameraFileUri: Uri? = null
    internal lateinit var getPermissionCamera: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation; the outcome arrives through
        // networkStateFormData and its observer.
        supportVM.updateFormDataAppeal()

        val extraOrderString = arguments?.getString(EXTRA_ORDER_STRING)
        val extraOrderId = arguments?.getString(EXTRA_ORDER_ID)

        // The order is applied only when both extras are non-empty; one alone is ignored.
        if(!extraOrderString.isNullOrEmpty() && !extraOrderId.isNullOrEmpty()) {
            supportVM.setOrderId(extraOrderId)
            supportVM.setOrderString(extraOrderString)
        }

        if(savedInstanceState != null) {
            val uriString = savedInstanceState.getString(CAMERA_URI)

            cameraFileUri = uriString?.toUri()
            val imageListString = savedInstanceState.getStringArrayList("image_list")
            val imageList = mutableListOf<ImageProduct>()
            try {
                if (!imageListString.isNullOrEmpty()) {
                    imageListString.forEach { src ->
                        if (src.toUri().scheme == "file") {
                            val file = src.toUri().toFile()

                            val image = ImageProduct(
                                src.toUri(),
                                UniqueIdGenerator.nextId(),
                                file.name,
                                file
                            )
                            // The if/else yields the ImageProduct or null, and the let below adds
                            // only non-null results.
                            image
                        } else {
                            getImageProduct(src.toUri())
                        }?.let { imageList.add(it) }
                    }

                    // Runs only when the saved list is non-empty, so an empty bundle list leaves
                    // the view model's list untouched.
                    supportVM.setImageItemList(imageList)
                }
            } catch (e: Exception) {
                Toast.makeText(
                    requireActivity(),
                    "Произошла ошибка. Попробуйте еще раз",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSupportAppealBinding.inflate(layoutInflater, container, false)

        setupAdapter()

        // registerForActivityResult must be called before the fragment reaches STARTED, and
        // onCreateView runs before onStart, so registering here meets that rule.
        registerPhotoPickerCallbacks()

        registerCallbacksForCamera()

        setupSystemUi()

        // Resize mode shrinks the window for the keyboard so the description field stays
        // reachable; onStop switches back to pan mode.
        requireActivity().window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Called while the binding is still set, since it can't be reached after _binding is
        // cleared.
        binding.stars.onDestroyView()
        _binding = null
    }

    // for a gallery
    private fun registerPhotoPickerCallbacks() {
        // Caps one pick at five items. An empty result, as when the picker is cancelled, is
        // ignored.
        pickMultipleMedia =
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(5)) { uriList ->
                if(uriList.isNotEmpty()) {
                    onFilePicked(uriList)
                } }
    }

    // for camera
    private fun registerCallbacksForCamera() {
        // A denial leads to the dialog that opens app settings; a grant goes straight to the
        // camera launch.
        getPermissionCamera = registerForActivityResult(
            ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                showGoToSettingsDialog()
            } else {
                pickFileCamera()
            }
        }

        // The result code and returned data are not read; onFileCameraPicked reads the image from
        // cameraFileUri.
        getCameraFileLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult())
            {
                onFileCameraPicked()
            }
    }

    /**
     * Three outcomes: with permission granted the callback runs at once; when a rationale is due,
     * a dialog explains it and its primary button sends the request; otherwise the request is sent
     * directly.
     */
    internal fun checkCameraPermissions(
        launcher: ActivityResultLauncher<String>,
        onPermissionGranted: () -> Unit
    ) = when {
        ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED -> {
            // You can use the API that requires the permission.
            onPermissionGranted.invoke()
        }
        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
            showGrantPermissionDialog(launcher)
        }
        else -> {
            launcher.launch(Manifest.permission.CAMERA)
        }
    }

    internal fun pickFileCamera() {
        val packageManager: PackageManager = requireActivity().packageManager

        // Each launch creates a new output Uri, which replaces the one from any earlier capture.
        cameraFileUri = CameraFile(requireActivity()).createUri()

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri)
        val cameraIntentActivities = packageManager.queryIntentActivities(
            cameraIntent,
            PackageManager.MATCH_DEFAULT_ONLY  )

        // Grants write access on the output Uri to every activity that can handle the capture
        // intent, so whichever camera app runs can write the image there.
        for (cameraActivity in cameraIntentActivities) {
            val packageName = cameraActivity.activityInfo.packageName
            requireActivity().grantUriPermission(packageName, cameraFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        // Launching throws when no activity can take the intent; the catch shows an info dialog
        // instead of crashing.
        try {
            getCameraFileLauncher.launch(cameraIntent)
        } catch (e: Exception) {
            val typeDialog = InfoTypeDialog.init()
            typeDialog.setText(getDText()(R.string.noCameraDialogTitle), getDText()(R.string.noCameraDialogMessage))
            typeDialog.show(childFragmentManager, "info_type_dialog")
        }
    }

    private fun onFilePicked(uriList: List<Uri?>) {
        val imageList = mutableListOf<ImageProduct>()

        // Each Uri is converted on its own. A failed one shows its error dialog and is dropped,
        // while the rest are still added.
        uriList.forEach { uri ->
            getImageProduct(uri)?.let {imageList.add(it)} }

        supportVM.addPhotoInImageList(imageList)
    }

    /**
     * Conversion happens in ImageProductCreator. Any exception it throws is shown in a dialog with
     * its message, or a generic text when there is none, and null is returned so callers skip that
     * image.
     */
    private fun getImageProduct(uri: Uri?): ImageProduct? = try {
        val imageProductCreator = ImageProductCreator(requireActivity(), uri)

        imageProductCreator.imageProduct
    } catch (e: Exception) {

        val title = getString(R.string.fileErrorDialogTitle)
        val exceptionMessage = e.message ?: getString(R.string.unknownError)
        val buttonText = getString(R.string.back)

        val dialog = InfoTypeDialog()

        dialog.setText(title, exceptionMessage)
        dialog.setButtonText(buttonText, null)
        dialog.show(childFragmentManager, "info_type_dialog")

        null
    }

    /**
     * Yields null when no camera Uri has been created yet.
     */
    private fun onFileCameraPicked() = cameraFileUri?.let {
        App.log(it.toString())

        getImageProduct(it)?.let { image ->
            supportVM.addPhotoInImageList(mutableListOf(image))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()
    }

    override fun onStart() {
        super.onStart()

        // Product selection stays disabled until a product list is loaded; the productList
        // observer keeps it in step afterwards.
        binding.chooseProduct.isEnabled = !supportVM.productList.value.isNullOrEmpty()

        // The view is rebuilt on return from the order or product screens, so the texts chosen
        // there are reapplied from the view model.
        if (!supportVM.orderStringForView.isNullOrEmpty()) {
            binding.chooseOrder.text = supportVM.orderStringForView
        }

        if (!supportVM.productStringForView.isNullOrEmpty()) {
            binding.chooseProduct.text = supportVM.productStringForView
        }

        if (supportVM.themeParams?.second.isNullOrEmpty().not() ) {
            binding.chooseTheme.text = supportVM.themeParams?.second
        }

        // Sending needs a non-empty first value in themeParams, the same rule themeEventObserver
        // applies.
        binding.sendAppealBtn.isEnabled = supportVM.themeParams?.first.isNullOrEmpty().not()

        supportVM.setupAddPhotoButton()
    }

    override fun onStop() {
        super.onStop()

        //restore activity window settings
        requireActivity().window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so none fire after onDestroyView has cleared
     * the binding.
     */
    private fun setObservers() {
        supportVM.networkStateFormData
            .observe(viewLifecycleOwner, networkStateFormDataObserver)

        supportVM.exitEvent
            .observe(viewLifecycleOwner, exitEventObserver)

        supportVM.themeEvent
            .observe(viewLifecycleOwner, themeEventObserver)

        supportVM.networkStateAddAppeal
            .observe(viewLifecycleOwner, networkStateAddAppealObserver)

        // The cast relies on setupAdapter having installed an AddImageAdapter before the view is
        // created.
        supportVM.imageListSupport.observe(viewLifecycleOwner) { imageList ->
            (binding.recyclerView.adapter as AddImageAdapter).submitList(imageList)
        }

        supportVM.storageIntentEvent
            .observe(viewLifecycleOwner, storageIntentEventObserver)


        supportVM.invalidateImageEvent
            .observe(viewLifecycleOwner, invalidateImageEventObserver)

        supportVM.productList.observe(viewLifecycleOwner) { productList ->
            binding.chooseProduct.isEnabled = !productList.isNullOrEmpty()
        }
    }

    /**
     * Opens the image-source dialog only while fewer than five images are attached. At five, only
     * a toast is shown.
     */
    private val storageIntentEventObserver =
        EmptyEvent.EventObserver {
            if (supportVM.getImageProductCount() < 5) {
                val downloadImageDialog = DownloadImageDialog().apply {
                    setOnPrimaryButtonClicked {
                        pickMultipleMedia.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    }
                    setOnSecondaryButtonClicked {
                        // The camera path checks permission first; pickFileCamera runs at once if
                        // it is granted, or later from the permission callback.
                        checkCameraPermissions(getPermissionCamera) { pickFileCamera() }
                    }
                }
                downloadImageDialog.show(childFragmentManager, "download_image_dialog")
            } else {
                Toast.makeText(
                    requireActivity(),
                    "Достигнут максимум фотографий",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Decoration offsets depend on position and item count, so after the list changes the existing
     * items need their offsets recomputed.
     */
    private val invalidateImageEventObserver =
        EmptyEvent.EventObserver {
            binding.recyclerView.invalidateItemDecorations()
        }

    /**
     * Submission states. Success hides the spinner and moves to the thanks screen, while the other
     * states share handlers with the form-data load.
     */
    private val networkStateAddAppealObserver =
        EventObserver<NetworkState> { networkState ->
            when (networkState) {
                NetworkState.LOADING -> onNetworkLoading()
                NetworkState.SUCCESS -> onNetworkAddAppealSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> Unit
            }
        }

    private fun onNetworkAddAppealSuccess() {
        gone(binding.progressBar)
        findNavController().navigate(R.id.action_fragmentCreateAppeal_to_fragmentThanksForAppeal)
    }

    private val exitEventObserver =
        EmptyEvent.EventObserver {
            findNavController().popBackStack()
        }

    /**
     * Form-data load states. Loading hides the form and button behind the progress bar; success
     * restores them.
     */
    private val networkStateFormDataObserver =
        EventObserver<NetworkState> { networkState ->
            when (networkState) {
                NetworkState.LOADING -> onNetworkLoading()
                NetworkState.SUCCESS -> onNetworkSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> Unit
            }
        }

    private fun onNetworkLoading() {
        gone(binding.scroll)
        gone(binding.sendAppealBtn)
        visible(binding.progressBar)
    }

    private fun onNetworkSuccess() {
        gone(binding.progressBar)
        visible(binding.sendAppealBtn)
        visible(binding.scroll)

        // Products are fetched only when the fragment was opened with an order id argument.
        val extraOrderId = arguments?.getString(EXTRA_ORDER_ID)
        if (!extraOrderId.isNullOrEmpty()) {
            supportVM.getProductList(extraOrderId)
        }
    }

    /**
     * Both the button and a dismiss raise the exit event, whose observer pops this screen off the
     * back stack.
     */
    private fun onServerError() {
        val stateDialog = NetworkStateDialog.init()
        stateDialog.setNetworkState(NetworkState.ERROR)
        stateDialog.setOnPrimaryButtonClicked { supportVM.sendExitEvent() }
        stateDialog.setOnDismissClicked { supportVM.sendExitEvent() }
        stateDialog.show(childFragmentManager, "state_dialog")
        gone(binding.progressBar)
    }

    /**
     * The primary button retries by requesting form data again, even when the failure came from
     * submitting; the secondary button or a dismiss exits the screen.
     */
    private fun onNetworkFailure() {
        val stateDialog = NetworkStateDialog.init()
        stateDialog.setNetworkState(NetworkState.FAILURE)
        stateDialog.setOnPrimaryButtonClicked { supportVM.updateFormDataAppeal() }
        stateDialog.setOnSecondaryButtonClicked { supportVM.sendExitEvent() }
        stateDialog.setOnDismissClicked { supportVM.sendExitEvent() }
        stateDialog.show(childFragmentManager, "state_dialog")
        gone(binding.progressBar)
    }

    /**
     * An empty first value means no theme. The label returns to its placeholder, sending is
     * disabled, and getThemeList is called with an empty string.
     */
    private val themeEventObserver =
        EventObserver<Pair<String, String>> {
            supportVM.setThemeParams(it)
            binding.chooseTheme.text = it.second.ifEmpty { getString(R.string.chooseThemeAppeal) }
            binding.sendAppealBtn.isEnabled = it.first.isNotEmpty()

            if (it.first.isEmpty()) {
                supportVM.getThemeList("")
            }
        }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        binding.chooseOrder.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentCreateAppeal_to_fragmentAppealOrdersList)
        }

        binding.chooseProduct.setOnClickListener {
            // Calls clearSelectedProduct when productId is null or empty, before moving to the
            // product list.
            if (supportVM.productId.isNullOrEmpty())
                supportVM.clearSelectedProduct()

            findNavController().navigate(R.id.action_fragmentCreateAppeal_to_fragmentAppealProductList)
        }

        binding.chooseTheme.setOnClickListener {
            ThemeAppealDialog().show(childFragmentManager, "tag_theme_appeal_dialog")
        }

        binding.sendAppealBtn.setOnClickListener {
            // Only the description is passed here; order, product, theme and images are already
            // held by the view model.
            supportVM.addAppeal(binding.editTextFieldDescription.text.toString())
        }
    }

    private fun setupAdapter() {
        binding.recyclerView.adapter =
            AddImageAdapter(
                null,
                supportVM
            )

        // Removing any decoration at index 0 first keeps at most one offset decoration on the
        // list.
        val myListDecorations = MyListDecorations(resources)
        if (binding.recyclerView.itemDecorationCount != 0)
            binding.recyclerView.removeItemDecorationAt(0)
        binding.recyclerView.addItemDecoration(myListDecorations)
    }

    private fun setupSystemUi() {
        // The layout extends under a status bar with zero alpha. The app bar is made tall enough
        // to cover the status bar, and the toolbar is pushed below it. For example, a status bar
        // of 80 px and a toolbar of 168 px give an app bar of 248 px, with the toolbar 168 px tall
        // and a top margin of 80 px.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity().statusBarHeightPx
        val appBarHeight = resources.getDimension(R.dimen.toolbarHeight)
        val appBarParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                (statusBarHeight + appBarHeight).toInt(),
            )
        binding.appBar.layoutParams = appBarParams

        val toolbarParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                appBarHeight.toInt(),
            )
        toolbarParams.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = toolbarParams
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only ImageProduct entries are saved, as their src strings; list items of any other type
        // are skipped.
        val imageList = supportVM.imageListSupport.value.orEmpty().filterIsInstance<ImageProduct>()
        val imageListString: ArrayList<String> = arrayListOf()

        imageList.forEach { imageListString.add(it.src.toString()) }

        outState.putStringArrayList("image_list", imageListString)
        outState.putString(CAMERA_URI, cameraFileUri.toString())
    }

    /**
     * The primary button opens this app's details page in system settings, where the camera
     * permission can be changed.
     */
    private fun showGoToSettingsDialog() {
        val dialog = InfoTypeDialog()
        dialog.setText(getDText()(R.string.goSettingTitle), getDText()(R.string.permissionsCameraDialogMessage))
        dialog.setButtonText(getDText()(R.string.goSettingTitle), getDText()(R.string.cancel))
        dialog.setOnPrimaryButtonClicked {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", requireActivity().packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        dialog.show(childFragmentManager, "info_type_dialog")
    }

    private fun showGrantPermissionDialog(launcher: ActivityResultLauncher<String>) {
        val dialog = InfoTypeDialog()
        dialog.setText(getDText()(R.string.perDialogTitle), getDText()(R.string.cameraPermissionsDialogReview))
        dialog.setButtonText(getDText()(R.string.perPrimaryBtnText), getDText()(R.string.cancel))
        // The primary button sends the permission request again through the launcher passed in.
        dialog.setOnPrimaryButtonClicked { launcher.launch(Manifest.permission.CAMERA) }
        dialog.show(childFragmentManager, "info_type_dialog")
    }

    class MyListDecorations(
        private val resources: Resources
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // itemCount holds the last index. With three items it is 2: position 0 gets a big left
            // and small right offset, position 1 a small right offset, and position 2 a big right
            // offset. With one item the first branch wins, so only the big left and small right
            // offsets apply.
            val bigOffset = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
            val smallOffset = resources.getDimension(R.dimen.tinyExtraMargin).toInt()
            val adapter = parent.adapter
            val itemCount = (adapter?.itemCount ?: 0) - 1
            val position = parent.getChildAdapterPosition(view)
            if (position == 0)
                outRect.set(bigOffset, 0, smallOffset, 0)
            else if (position == itemCount)
                outRect.set(0, 0, bigOffset, 0)
            else
                outRect.set(0, 0, smallOffset, 0)
        }
    }
}
