/*
 * Shows a mixed list of promotion entries in a RecyclerView: large promotion cards, normal
 * promotion cards, a "show more" button and a progress bar. getItemViewType maps each item's
 * runtime class to a type constant, onCreateViewHolder turns that constant into the matching
 * holder, and onBindViewHolder hands the item, the shared NavController and both view models to
 * that holder's bind. Tapping a promotion card puts the showcase view model into promotion mode,
 * resets its filters and stores the promotion id as the only filter, then opens the detail screen.
 * The button asks the promotions view model for the next page.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.databinding.LayoutProgressBarBinding
import ru.talvito.boobl.databinding.RvLoadMoreBtnBinding
import ru.talvito.boobl.databinding.RvPromotionItemBinding
import ru.talvito.boobl.models.LargeSrcPromotions
import ru.talvito.boobl.models.NormalPromotion
import ru.talvito.boobl.models.ProgressBarPromo
import ru.talvito.boobl.models.PromotionItems
import ru.talvito.boobl.models.ShowMoreBtn
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.promotions.PromotionsViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.getUriForDrawable
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.setSizeForText

@Suppress("PropertyName")
class PromotionAdapter(
    private val navController: NavController,
    private val promoVM: PromotionsViewModel,
    private val scVm: ShowcaseViewModel
) : ListAdapter<PromotionItems, PromotionAdapter.PromotionVH>(DiffCallback()) {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; each item class must map
     * to exactly one code that onCreateViewHolder also handles, or creation throws.
     */
    companion object {
        const val TYPE_BIG_PROMOTION = 1
        const val TYPE_PROMOTION = 2
        const val TYPE_SHOW_MORE_BTN = 3
        const val TYPE_PROGRESS_BAR = 4
    }

    /**
     * Both checks use full equality, so an item whose contents change is never matched to its old
     * self; DiffUtil reports it as a removal plus an insertion rather than an in-place change.
     */
    class DiffCallback : DiffUtil.ItemCallback<PromotionItems>() {
        override fun areItemsTheSame(oldItem: PromotionItems, newItem: PromotionItems): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: PromotionItems,
            newItem: PromotionItems
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The else branch is reached only if getItemViewType returns a code not listed here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionVH {
        return when (viewType) {
            TYPE_BIG_PROMOTION -> LargePromotion.getViewHolder(parent)
            TYPE_PROMOTION -> Promotion.getViewHolder(parent)
            TYPE_SHOW_MORE_BTN -> ButtonVH.getViewHolder(parent)
            TYPE_PROGRESS_BAR -> ProgressBarVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    /**
     * Each holder casts the item to the subtype it expects, so the holder chosen for this position
     * must match the item's class.
     */
    override fun onBindViewHolder(holder: PromotionVH, position: Int) {
        holder.bind(
            getItem(position),
            position,
            navController,
            promoVM,
            scVm,
        )
    }

    /**
     * Any PromotionItems subtype not listed here throws during layout, so a new item kind needs a
     * branch here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is LargeSrcPromotions -> TYPE_BIG_PROMOTION
            is NormalPromotion -> TYPE_PROMOTION
            is ShowMoreBtn -> TYPE_SHOW_MORE_BTN
            is ProgressBarPromo -> TYPE_PROGRESS_BAR
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    /**
     * Holder for a single wide promotion card whose image height follows the screen width.
     */
    class LargePromotion(private var binding: RvPromotionItemBinding) :
        PromotionVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): LargePromotion {
                val binding =
                    RvPromotionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return LargePromotion(binding)
            }
        }

        override fun bind(
            item: PromotionItems,
            position: Int,
            navController: NavController,
            promoVM: PromotionsViewModel,
            scVm: ShowcaseViewModel
        ) {
            val resources = itemView.context.resources
            val data = item as LargeSrcPromotions
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val margin = resources.getDimension(R.dimen.tinyLargeMargin)

            // Half of the screen width left after a margin on each side, used as the image height;
            // for example, 1080 px with a 16 px margin gives (1080 - 32) / 2 = 524 px.
            val widthPerCard = (screenWidth - margin * 2) / 2

            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                widthPerCard.toInt()
            )

            // The width matches the parent and only the height comes from the calculation above.
            binding.image.layoutParams = layoutParams

            setSizeForText(binding.subTitle, resources.getDimension(R.dimen.textSizeTiny))

            // The name may hold HTML markup, which is rendered as styled text instead of shown
            // raw.
            binding.subTitle.text =
                HtmlCompat.fromHtml(data.name, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)

            // An empty src loads the bundled placeholder drawable through its URI; otherwise the
            // value built by makeLink from src is loaded.
            val bitmap = if (data.src.isEmpty())
                getUriForDrawable("placeholder", itemView.context)
            else
                makeLink(data.src)

            Glide.with(binding.root)
                .asBitmap()
                .load(bitmap)
                .into(binding.image)
            binding.validity.text = data.validity

            // The mode and filter reset come before the new params, which carry only the promotion
            // id, and navigation comes last so the shared state is in place when the detail screen
            // opens.
            binding.root.setOnClickListener {
                scVm.mode = FiltersViewModel.MODE.PROMOTION
                scVm.resetFilters()
                (item as LargeSrcPromotions).apply {
                    scVm.filtersParams = FiltersBodyParams(
                        action_id = this.id,
                    )
                }
                navController.navigate(R.id.action_fragmentSalesMain_to_fragmentPromotionDetail)
            }
        }
    }

    /**
     * Holder for a smaller promotion card; it shares the layout with LargePromotion but uses a
     * shorter image and smaller text.
     */
    class Promotion(private var binding: RvPromotionItemBinding) :
        PromotionVH(binding.root) {

        companion object {
            /**
             * Scales the half-width of a card down to its image height in bind.
             */
            const val SMALL_PROMO_WIDTH_TO_PROMO_WIDTH_RATIO = 0.5483871f

            fun getViewHolder(parent: ViewGroup): Promotion {
                val binding =
                    RvPromotionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return Promotion(binding)
            }
        }

        override fun bind(
            item: PromotionItems,
            position: Int,
            navController: NavController,
            promoVM: PromotionsViewModel,
            scVm: ShowcaseViewModel
        ) {
            val resources = itemView.context.resources
            val data = item as NormalPromotion
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val margin = resources.getDimension(R.dimen.tinyLargeMargin)
            val divider = resources.getDimension(R.dimen.largeMargin)

            // Screen width minus both margins and the gap between cards, halved, then scaled by
            // the ratio; for example, 1080 px with 16 px margins and a 24 px gap gives (1080 - 32
            // - 24) / 2 = 512, times 0.5483871 is about 280.77, truncated to 280 px.
            val widthPerCard = ((screenWidth - margin * 2 - divider) / 2) * SMALL_PROMO_WIDTH_TO_PROMO_WIDTH_RATIO
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                widthPerCard.toInt()
            )

            binding.image.layoutParams = layoutParams

            setSizeForText(
                binding.subTitle,
                resources.getDimension(R.dimen.textSizeSlimTiny)
            )

            binding.subTitle.text =
                HtmlCompat.fromHtml(data.name, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)

            val bitmap = if (data.src.isEmpty())
                getUriForDrawable("placeholder", itemView.context)
            else
                makeLink(data.src)

            Glide.with(binding.root)
                .asBitmap()
                .load(bitmap)
                .error(R.drawable.placeholder)
                .into(binding.image)

            binding.validity.text = data.validity

            // Uses the same click sequence as LargePromotion, so both card types open the same
            // detail screen with the same filter state.
            binding.root.setOnClickListener {
                scVm.mode = FiltersViewModel.MODE.PROMOTION
                scVm.resetFilters()
                (item as NormalPromotion).apply {
                    scVm.filtersParams = FiltersBodyParams(
                        action_id = this.id,
                    )
                }
                navController.navigate(R.id.action_fragmentSalesMain_to_fragmentPromotionDetail)
            }
        }
    }

    class ButtonVH(private val binding: RvLoadMoreBtnBinding) :
        PromotionVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                val binding =
                    RvLoadMoreBtnBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ButtonVH(binding)
            }
        }

        override fun bind(
            item: PromotionItems,
            position: Int,
            navController: NavController,
            promoVM: PromotionsViewModel,
            scVm: ShowcaseViewModel
        ) {
            // The cast throws ClassCastException if the item is not a ShowMoreBtn.
            val data = item as ShowMoreBtn
            // Each tap calls for the next page, so repeated taps each trigger their own request.
            binding.root.setOnClickListener {
                promoVM.getNextPromotionPage()
            }
        }
    }

    class ProgressBarVH(binding: LayoutProgressBarBinding) :
        PromotionVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): ProgressBarVH {
                val binding =
                    LayoutProgressBarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ProgressBarVH(binding)
            }
        }

        /**
         * The progress bar needs no data, so binding leaves its inflated layout unchanged.
         */
        override fun bind(
            item: PromotionItems,
            position: Int,
            navController: NavController,
            promoVM: PromotionsViewModel,
            scVm: ShowcaseViewModel
        ) {

        }
    }

    /**
     * Every holder takes the same bind parameters, so onBindViewHolder can bind any holder without
     * knowing its subtype.
     */
    sealed class PromotionVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: PromotionItems,
            position: Int,
            navController: NavController,
            promoVM: PromotionsViewModel,
            scVm: ShowcaseViewModel
        )
    }
}
