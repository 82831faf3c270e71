/*
 * Runs the screen where a user writes a product review with a name, a text, a star rating and up
 * to five photos from the gallery or camera. The image list, rating and send state live in the
 * activity-scoped DetailPageViewModel, and the fragment reacts to its LiveData events. The product
 * shown comes from mainActivityVM.dataForReview. For the camera, the fragment checks the
 * permission, creates a target Uri, grants camera apps write access, launches the capture and
 * turns the stored Uri into an ImageProduct. Image sources and the camera Uri are saved in
 * onSaveInstanceState and rebuilt in onCreate.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentReviewBinding
import ru.talvito.boobl.models.ImageProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.AddImageAdapter
import ru.talvito.boobl.presentation.dialogs.DownloadImageDialog
import ru.talvito.boobl.presentation.dialogs.InfoTypeDialog
import ru.talvito.boobl.presentation.dialogs.NetworkStateDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.profile.support.FragmentCreateAppeal
import ru.talvito.boobl.utils.CameraFile
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.ImageProductCreator
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.UniqueIdGenerator
import ru.talvito.boobl.utils.dText
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible
import ru.talvito.boobl.utils.withClickableSpan
import androidx.coordinatorlayout.widget.CoordinatorLayout

class FragmentAddReview : Fragment() {

    /**
     * All three view models are scoped to the activity, so other fragments of the same activity
     * share these instances; the factories receive mainActivityVM and cartVM when the lazy
     * delegate first resolves.
     */
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(
            mainActivityVM
        )
    }
    private val viewModel: DetailPageViewModel by activityViewModels {
        DetailPageViewModel.DetailPageVMFactory(
            mainActivityVM, cartVM
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! in the getter.
     */
    private var _binding: FragmentReviewBinding? = null
    private val binding get() = _binding!!

    /**
     * Remembers where the last capture was asked to write, because the StartActivityForResult
     * callback does not carry the Uri back; it is also saved across recreation.
     */
    private var cameraFileUri: Uri? = null

    /**
     * Assigned in onCreateView; using them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var getCameraFileLauncher: ActivityResultLauncher<Intent>
    private lateinit var getPermissionCamera: ActivityResultLauncher<String>
    private lateinit var pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * With fewer than 5 images it opens a chooser dialog: primary launches the image-only photo
     * picker, secondary runs the camera permission flow and then the capture. For example, 4
     * images open the dialog, while 5 show a toast instead.
     */
    private val storageIntentEventObserver = EmptyEvent.EventObserver {
        if (viewModel.getImageProductCount() < 5) {
            val dialog = DownloadImageDialog()
            dialog.setOnPrimaryButtonClicked {
                pickMultipleMedia.launch(PickVisualMediaRequest(mediaType =
                ActivityResultContracts.PickVisualMedia.ImageOnly
                ))
            }
            dialog.setOnSecondaryButtonClicked {
                checkCameraPermissions(getPermissionCamera) { pickFileCamera() }
            }
            dialog.show(childFragmentManager, "download_image_dialog")
        } else Toast.makeText(
            requireActivity(),
            "Достигнут максимум фотографий",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Forces the RecyclerView to recompute item spacing when the view model signals that the image
     * set changed.
     */
    private val invalidateImageEventObserver = EmptyEvent.EventObserver {
        binding.recyclerView.invalidateItemDecorations()
    }

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Maps each send state to one UI handler; any other state leaves the screen unchanged.
     */
    private val sendReviewStateEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.FAILURE -> onNetworkFailure()
            NetworkState.ERROR -> onServerError()
            else -> {}
        }
    }

    companion object {
        /**
         * Bundle keys used by onSaveInstanceState and onCreate to carry the image sources and
         * camera Uri across recreation.
         */
        const val IMAGE_LIST = "image_list"
        const val EXTRA_PRODUCT_SIZE = "extra_product_size"
        const val CAMERA_URI = "camera_uri"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores state only when the fragment is recreated. Each saved string with scheme "file"
        // becomes an ImageProduct built straight from the file with a fresh id; any other Uri goes
        // through getImageProduct, and null results are dropped. Any exception leaves the view
        // model list untouched and shows a toast.
        if (savedInstanceState != null) {
            cameraFileUri = savedInstanceState.getString(CAMERA_URI)?.toUri()

            val images = savedInstanceState.getStringArrayList(IMAGE_LIST)
            val imageList = mutableListOf<ImageProduct>()
            try {
                if (!images.isNullOrEmpty()) {
                    images.forEach { str ->
                        (if (str.toUri().scheme == "file") {
                            val file = str.toUri().toFile()
                            ImageProduct(
                                str.toUri(),
                                UniqueIdGenerator.nextId(),
                                name = file.name,
                                file = file
                            )
                        } else getImageProduct(str.toUri()))?.let { imageList.add(it) }
                    }
                    // Runs only when the saved list was non-empty, so an empty bundle entry does
                    // not overwrite the current list.
                    viewModel.setImageItemList(imageList)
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflation must come first because every setup call below reads binding.
        _binding = FragmentReviewBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        setupProductCharacters()
        registerPhotoPickerCallbacks()
        registerCallbacksForCamera()
        // Without LinkMovementMethod the clickable spans set in onViewCreated would not receive
        // taps.
        binding.politic.movementMethod = LinkMovementMethod.getInstance()

        setupAdapter()
        // Hands the rating bar the view model so user ratings flow into it; ratingValue then comes
        // back through the observer.
        binding.ratingBar.setDetailPageViewModel(viewModel)

        // Resizes the window for the keyboard while this screen is shown; onStop switches it back
        // to ADJUST_PAN.
        requireActivity().window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the stars view release its resources before the binding reference is dropped.
        binding.stars.onDestroyView()
        _binding = null
    }

    private fun registerPhotoPickerCallbacks() {
        // Allows up to 5 images per pick; a null or empty result, as on cancel, is ignored.
        pickMultipleMedia =
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(5)) { uri ->
                if (!uri.isNullOrEmpty()) onFilePicked(uri)
            }
    }

    private fun registerCallbacksForCamera() {
        // A denied request leads to the app settings dialog; a granted one goes straight to the
        // capture.
        getPermissionCamera =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (!isGranted) showGoToSettingsDialog() else pickFileCamera()
            }

        // The result code is not checked, so onFileCameraPicked runs whenever the camera activity
        // returns and processes the stored Uri.
        getCameraFileLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { onFileCameraPicked() }
    }

    /**
     * Three cases: already granted runs block at once; if the system wants a rationale, an
     * explanation dialog is shown first; otherwise the permission is requested directly and the
     * answer arrives in the getPermissionCamera callback.
     */
    private fun checkCameraPermissions(getCamera: ActivityResultLauncher<String>, block: () -> Unit) {
        when {
            ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                block()
            }
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                showGrantPermissionDialog(getCamera)
            }
            else -> {
                getCamera.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Creates the output Uri, keeps it in cameraFileUri, and grants write permission on it to
     * every activity that resolves the capture intent so the camera app can store the photo there.
     * If launching throws, for example because no activity handles the intent, an info dialog is
     * shown instead.
     */
    private fun pickFileCamera() {
        val pm = requireActivity().packageManager
        val url = CameraFile(requireActivity()).createUri()
        cameraFileUri = url
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri)
        }
        val resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireActivity().grantUriPermission(packageName, cameraFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        try {
            getCameraFileLauncher.launch(intent)
        } catch (e: Exception) {
            val dialog = InfoTypeDialog.init()
            dialog.setText(dText(R.string.noCameraDialogTitle), dText(R.string.noCameraDialogMessage))
            dialog.show(childFragmentManager, "info_type_dialog")
        }
    }

    /**
     * Converts each Uri separately, so one bad file is skipped while the rest are still added
     * together in a single view model call.
     */
    private fun onFilePicked(uri: List<Uri>) {
        val listUri = mutableListOf<ImageProduct>()
        uri.forEach { getImageProduct(it)?.let { image -> listUri.add(image) } }
        viewModel.addPhotoInImageList(listUri)
    }

    /**
     * Returns null on any failure after showing a dialog with the exception message, or a generic
     * text when the message is null; callers drop the null result.
     */
    private fun getImageProduct(it: Uri): ImageProduct? {
        var imageProduct: ImageProduct? = null
        try {
            imageProduct = ImageProductCreator(requireActivity(), it).imageProduct
        } catch (exception: Exception) {
            val title = getString(R.string.fileErrorDialogTitle)
            val message = exception.message ?: getString(R.string.unknownError)
            val textPrimaryButton = getString(R.string.back)
            val dialog = InfoTypeDialog()
            dialog.setText(title, message)
            dialog.setButtonText(textPrimaryButton, null)
            dialog.show(childFragmentManager, "info_type_dialog")
        }
        return imageProduct
    }

    /**
     * Does nothing when no capture Uri is stored; otherwise the single image is appended like a
     * picked one.
     */
    private fun onFileCameraPicked() {
        cameraFileUri?.let {
            App.log(it.toString())
            getImageProduct(it)?.let { image -> viewModel.addPhotoInImageList(mutableListOf(image)) }
        }
    }

    private fun setupAdapter() {
        // The adapter receives the view model, so item actions inside the list talk to it
        // directly.
        val adapter = AddImageAdapter(viewModel)
        binding.recyclerView.adapter = adapter
        val item = FragmentCreateAppeal.MyListDecorations(resources)
        binding.recyclerView.addItemDecoration(item)
    }

    /**
     * Listeners and observers are attached here, after the view exists. The policy text gets three
     * clickable spans, each opening the help screen with its own code.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        val politicText = SpannableString(getString(R.string.politicText1))
        politicText.withClickableSpan(
            requireActivity(),
            getString(R.string.politicTextClickableOne), navToHelperFragment("ROOLS_REVIEWS")
        )
        binding.politic.text = politicText
        politicText.withClickableSpan(
            requireActivity(),
            getString(R.string.politicTextRegistrationTwo), navToHelperFragment("CONFIDENTIAL")
        )
        politicText.withClickableSpan(
            requireActivity(),
            getString(R.string.politicText), navToHelperFragment("USER_AGREEMENT")
        )
        binding.politic.text = politicText
        binding.editTextFieldName.setText(mainActivityVM.userPersonalInfo?.personalData?.name)
    }

    /**
     * Returns a lambda rather than navigating now; the navigation runs only when the span is
     * tapped, and the text view is then made clickable again.
     */
    private fun navToHelperFragment(tag: String) = {
        val bundle = bundleOf("extra_detail_helper_code" to tag)
        findNavController().navigate(R.id.helpDetailFragment, bundle)
        binding.politic.isClickable = true
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so button state is set again after the screen comes back from the
        // background.
        viewModel.setupButton()
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /**
     * Every observer uses viewLifecycleOwner, so callbacks stop at onDestroyView and never reach a
     * null binding.
     */
    private fun setObservers() {
        viewModel.sendReviewState.observe(viewLifecycleOwner, sendReviewStateEventObserver)
        viewModel.exitSendReviewEvent.observe(viewLifecycleOwner, exitEventObserver)
        viewModel.imageListReview.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as AddImageAdapter).submitList(it)
        }
        viewModel.storageIntentEvent.observe(viewLifecycleOwner, storageIntentEventObserver)
        viewModel.invalidateImageEvent.observe(viewLifecycleOwner, invalidateImageEventObserver)
        // Re-evaluates the send button for each rating change and writes the value to the bar only
        // when it differs, so a value that came from the bar itself is not written back.
        viewModel.ratingValue.observe(viewLifecycleOwner) {
            checkEditTextIsEmpty()
            if (it != binding.ratingBar.getRating()) binding.ratingBar.setRating(it)
        }
    }

    /**
     * Hides the send button and policy text while the request runs; the success, failure and error
     * handlers restore them.
     */
    private fun onNetworkLoading() {
        binding.progressBar.visible()
        binding.setReviewBtn.gone()
        binding.politic.gone()
    }

    /**
     * Both the OK button and dismissing the dialog fire the exit event and clear the review data
     * in the main view model, while the image list is cleared right away.
     */
    private fun onNetworkSuccess() {
        val dialog = InfoTypeDialog.init()
        dialog.setText(dText(R.string.reviewSent), dText(R.string.thanksForReview))
        dialog.setButtonText(dText(R.string.buttonOk), null)
        dialog.setOnPrimaryButtonClicked {
            viewModel.sendExitReviewEvent()
            mainActivityVM.deleteDataForReview()
        }
        dialog.setOnDismissClicked {
            viewModel.sendExitReviewEvent()
            mainActivityVM.deleteDataForReview()
        }
        dialog.show(childFragmentManager, "info_type_dialog")

        binding.progressBar.gone()
        binding.setReviewBtn.visible()
        binding.politic.visible()
        viewModel.clearReviewImageList()
    }

    /**
     * Uses the server message from the view model when present, else a generic text.
     */
    private fun onServerError() {
        val message = viewModel.networkError ?: getString(R.string.serverErrorDialogMessage)
        val dialog = NetworkStateDialog.init()
        dialog.setText(dText(R.string.serverErrorDialogTitle), message)
        dialog.setButtonText(dText(R.string.buttonOk), null)
        dialog.show(childFragmentManager, "state_dialog")

        binding.progressBar.gone()
        binding.setReviewBtn.visible()
        binding.politic.visible()
    }

    /**
     * Retry resends with the current field values; the secondary button and dismissal both leave
     * the screen.
     */
    private fun onNetworkFailure() {
        val dialog = NetworkStateDialog.init()
        dialog.setNetworkState(NetworkState.FAILURE)
        dialog.setOnPrimaryButtonClicked { sendReview() }
        dialog.setOnSecondaryButtonClicked { viewModel.sendExitReviewEvent() }
        dialog.setOnDismissClicked { viewModel.sendExitReviewEvent() }
        dialog.show(childFragmentManager, "state_dialog")

        binding.progressBar.gone()
        binding.setReviewBtn.visible()
        binding.politic.visible()
    }

    /**
     * The button is enabled only when name and text are non-empty and the rating is not 0. For
     * example, name "A", empty text and rating 4 leave it disabled.
     */
    private fun checkEditTextIsEmpty() {
        binding.setReviewBtn.isEnabled = !(
                binding.editTextFieldName.text.isNullOrEmpty() ||
                binding.editTextFieldAboutProduct.text.isNullOrEmpty() ||
                binding.ratingBar.getRating() == 0)
    }

    /**
     * Both text watchers re-check the button on every change, so typing or clearing a field
     * toggles it at once.
     */
    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.setReviewBtn.setOnClickListener { sendReview() }
        binding.editTextFieldName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkEditTextIsEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.editTextFieldAboutProduct.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkEditTextIsEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Reads the fields at send time, so a retry from the failure dialog sends whatever is typed
     * then; the product id falls back via orEmpty when dataForReview is null.
     */
    private fun sendReview() {
        val name = "${binding.editTextFieldName.text}"
        val rating = "${binding.ratingBar.getRating()}"
        val about = "${binding.editTextFieldAboutProduct.text}"
        val pId = mainActivityVM.dataForReview?.pId.orEmpty()
        viewModel.sendReview(name, rating, about, pId)
    }

    /**
     * Any of these values may be null; Glide shows the placeholder on load error, and the size row
     * is hidden when the size is null or empty.
     */
    private fun setupProductCharacters() {
        val title = mainActivityVM.dataForReview?.pName
        val imageUrl = mainActivityVM.dataForReview?.pImage
        val code = mainActivityVM.dataForReview?.pCode
        val size = mainActivityVM.dataForReview?.pSize

        Glide.with(binding.root).load(imageUrl.makeLink())
            .error(R.drawable.placeholder).into(binding.productImage)
        binding.titleProduct.text = title
        val formatCode = getString(R.string.codeProduct, code)
        binding.codeProduct.text = formatCode
        if (!size.isNullOrEmpty()) {
            binding.sizeProduct.text = getString(R.string.sizeNumber, size)
        } else {
            binding.sizeProduct.gone()
        }
    }

    /**
     * Lets content draw under the status bar, then makes the app bar status bar height plus
     * toolbar height tall and pushes the toolbar down by the status bar height. For example, 24 px
     * and 56 px give an 80 px app bar with the toolbar at top margin 24.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        var statusBarHeight = getMainActivity().statusBarHeightPx
        val toolbarHeightPx = resources.getDimension(R.dimen.toolbarHeight)
        binding.appBar.layoutParams = CoordinatorLayout.LayoutParams(
            MATCH_PARENT, (statusBarHeight + toolbarHeightPx).toInt()
        )
        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT, toolbarHeightPx.toInt()
        ).apply { setMargins(0, statusBarHeight, 0, 0) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only ImageProduct items are kept, each saved as its src string; other item types in the
        // list are skipped.
        val imageList = (viewModel.imageListReview.value ?: emptyList())
            .filterIsInstance<ImageProduct>().map { "${it.src}" }
        outState.putStringArrayList(IMAGE_LIST, ArrayList(imageList))
        // The Uri is written through string interpolation, so it is always stored as a string.
        outState.putString(CAMERA_URI, "$cameraFileUri")
    }

    /**
     * The primary button opens this app's details page in system settings, where the camera
     * permission can be granted by hand; the cancel button has no action.
     */
    private fun showGoToSettingsDialog() {
        val action = {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                val uri = Uri.fromParts("package", requireActivity().packageName,
                    null)
                data = uri
            }
            startActivity(intent)
        }
        val dialog = InfoTypeDialog()
        val primaryText = dText(R.string.goSettingTitle)
        val message = dText(R.string.permissionsCameraDialogMessage)
        val secondaryText = dText(R.string.cancel)
        dialog.setText(primaryText, message)
        dialog.setButtonText(primaryText, secondaryText)
        dialog.setOnPrimaryButtonClicked(action)
        dialog.show(childFragmentManager, "info_type_dialog")
    }

    /**
     * Shown when a rationale is needed; the primary button asks for the camera permission again
     * through the same launcher.
     */
    private fun showGrantPermissionDialog(getCamera: ActivityResultLauncher<String>) {
        val action = { getCamera.launch(Manifest.permission.CAMERA) }
        val dialog = InfoTypeDialog()
        val primaryText = dText(R.string.perDialogTitle)
        val message = dText(R.string.cameraPermissionsDialogReview)
        val primaryButtonText = dText(R.string.perPrimaryBtnText)
        val secondaryButtonText = dText(R.string.cancel)
        dialog.setText(primaryText, message)
        dialog.setButtonText(primaryButtonText, secondaryButtonText)
        dialog.setOnPrimaryButtonClicked(action)
        dialog.show(childFragmentManager, "info_type_dialog")
    }
}
