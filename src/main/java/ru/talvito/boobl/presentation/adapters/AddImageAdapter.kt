/*
 * Displays ImageItem entries as either an add-image button row or an image preview row with a
 * close button, picking the view holder from each item's runtime type. Both view models are
 * optional. Clicks are forwarded to whichever model is present, asking it to open storage or to
 * delete a photo. Every list change that the ListAdapter applies fires the invalidate-image event
 * on each model that is present. getItemViewType and onCreateViewHolder must agree on the two type
 * constants, and any other ImageItem subtype throws.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvAddPhotoPreviewBinding
import ru.talvito.boobl.databinding.RvLoadImageBtnBinding
import ru.talvito.boobl.models.ImageButton
import ru.talvito.boobl.models.ImageItem
import ru.talvito.boobl.models.ImageProduct
import ru.talvito.boobl.presentation.fragments.detailPage.DetailPageViewModel
import ru.talvito.boobl.presentation.fragments.profile.support.SupportViewModel

class AddImageAdapter(
    private val detailPageVM: DetailPageViewModel? = null,
    private val supportVM: SupportViewModel? = null
) :
    ListAdapter<ImageItem, AddImageAdapter.ImageItemVH>(DiffCallback()) {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the two only
     * need to differ from each other.
     */
    companion object {
        const val TYPE_IMAGE_BUTTON = 1
        const val TYPE_IMAGE = 2
    }

    /**
     * Common holder type lets one adapter bind both kinds of rows; each subclass casts the item to
     * the subtype that its view type implies.
     */
    abstract class ImageItemVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: ImageItem,
            position: Int,
            detailPageVM: DetailPageViewModel? = null,
            supportVM: SupportViewModel? = null,
        )
    }

    class DiffCallback : DiffUtil.ItemCallback<ImageItem>() {
        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            // Only two ImageProduct values are compared by id; any other pair counts as the same
            // item only when both are of the same class, such as two ImageButton items.
            if (oldItem is ImageProduct && newItem is ImageProduct) {
                return oldItem.id == newItem.id
            }
            return oldItem.javaClass == newItem.javaClass
        }

        /**
         * For two ImageProduct values the content check uses equals, so any changed property
         * triggers a rebind; every other pair is reported unchanged, so a list update never
         * redraws a button row.
         */
        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            if (oldItem is ImageProduct && newItem is ImageProduct) {
                return oldItem == newItem
            }
            return true
        }
    }

    /**
     * Runs after each submitted list is applied, including an empty one, so observers of either
     * view model can react once the diff has been applied.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<ImageItem>,
        currentList: MutableList<ImageItem>,
    ) {
        super.onCurrentListChanged(previousList, currentList)
        supportVM?.sendInvalidateImageEvent()
        detailPageVM?.sendInvalidateImageEvent()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemVH {
        return when (viewType) {
            TYPE_IMAGE_BUTTON -> ButtonVH.getViewHolder(parent)
            TYPE_IMAGE -> ImageProductVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    /**
     * Each present view model gets its own bind call with only that model passed, so the holder's
     * click handlers forward to one model per call; with neither model set, the row is not bound.
     */
    override fun onBindViewHolder(holder: ImageItemVH, position: Int) {
        detailPageVM?.let {
            holder.bind(getItem(position), position, detailPageVM = it)
        }
        supportVM?.let {
            holder.bind(getItem(position), position, supportVM = it)
        }
    }

    /**
     * Example: an ImageButton gives 1 and an ImageProduct gives 2; any other ImageItem throws, so
     * the list may hold only these two kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ImageButton -> TYPE_IMAGE_BUTTON
            is ImageProduct -> TYPE_IMAGE
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    class ButtonVH(private val binding: RvLoadImageBtnBinding) : ImageItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvLoadImageBtnBinding.inflate(inflater, parent, false)
                return ButtonVH(binding)
            }
        }

        override fun bind(
            item: ImageItem,
            position: Int,
            detailPageVM: DetailPageViewModel?,
            supportVM: SupportViewModel?,
        ) {
            val imgButton = item as ImageButton

            // The holder opens nothing itself; the click only asks the present view model to send
            // its storage intent event.
            binding.root.setOnClickListener {
                detailPageVM?.sendStorageIntentEvent()
                supportVM?.sendStorageIntentEvent()
            }
        }
    }

    class ImageProductVH(private val binding: RvAddPhotoPreviewBinding) :
        ImageItemVH(binding.root) {

        override fun bind(
            item: ImageItem,
            position: Int,
            detailPageVM: DetailPageViewModel?,
            supportVM: SupportViewModel?,
        ) {
            val mainImg = item as ImageProduct
            // The close button hands the bound item to the present view model's
            // deletePhotoInImageList.
            binding.closeBtn.setOnClickListener {
                supportVM?.deletePhotoInImageList(item as ImageProduct)
                detailPageVM?.deletePhotoInImageList(item as ImageProduct)
            }

            // Glide.with on the root view ties the request to that view; if loading src fails, the
            // placeholder drawable is shown instead.
            Glide.with(binding.root)
                .load(mainImg.src)
                .error(R.drawable.placeholder)
                .into(binding.productImage)
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): ImageProductVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvAddPhotoPreviewBinding.inflate(inflater, parent, false)
                return ImageProductVH(binding)
            }
        }
    }
}
