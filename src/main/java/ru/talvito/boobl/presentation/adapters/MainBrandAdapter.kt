/*
 * Shows the main screen's brand banners plus a see-all button, choosing a holder for each item
 * subtype. getItemViewType maps each BrandsItem to a view-type constant, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder passes the item to that holder's bind
 * together with the shared NavController and ShowcaseViewModel. Tapping a brand switches the
 * ShowcaseViewModel to brand mode, resets its filters, requests the first page and opens the brand
 * detail screen. Tapping the button opens the full brand list.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvBtnSeeAllBinding
import ru.talvito.boobl.databinding.RvRvMainBrandsBinding
import ru.talvito.boobl.models.Brand
import ru.talvito.boobl.models.BrandsItem
import ru.talvito.boobl.models.ShowMoreBrand
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.glide

class MainBrandAdapter(private val navController: NavController, private val showcaseVM: ShowcaseViewModel)
    : ListAdapter<BrandsItem, MainBrandAdapter.BrandsItemVH>(DiffCallback()) {

    /**
     * View-type ids. getItemViewType and onCreateViewHolder must agree on these values, otherwise
     * creation falls into the exception branch.
     */
    companion object {
        const val TYPE_BRAND = 1
        const val TYPE_BUTTON = 2
    }

    //создание holder'a в зависимости от типа
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandsItemVH {
        return when(viewType){
            TYPE_BRAND -> BrandVH.getViewHolder(parent)
            TYPE_BUTTON -> ButtonVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    //установка данных для holder'a
    override fun onBindViewHolder(holder: BrandsItemVH, position: Int) {
        val item = getItem(position)
        // Holders keep only their binding. The navigation controller and view model are handed in
        // on every bind.
        return holder.bind(item, position, navController, showcaseVM)
    }

    //получение типа holder'a
    override fun getItemViewType(position: Int): Int {
        // Brand maps to TYPE_BRAND and ShowMoreBrand to TYPE_BUTTON. Any other BrandsItem subtype
        // throws, so the submitted list may hold only these two kinds.
        return when(getItem(position)){
            is Brand -> TYPE_BRAND
            is ShowMoreBrand -> TYPE_BUTTON
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    //базовый класс holder'a
    sealed class BrandsItemVH(view: View) : RecyclerView.ViewHolder(view){
        /**
         * Each holder receives its navigation and view-model dependencies at bind time, not in its
         * constructor.
         */
        abstract fun bind(item: BrandsItem, position: Int, navController: NavController, showcaseVM: ShowcaseViewModel)
    }


    //сравниватель элементов в рецайклере
    class DiffCallback : DiffUtil.ItemCallback<BrandsItem>(){
        override fun areItemsTheSame(oldItem: BrandsItem, newItem: BrandsItem): Boolean {
            // Identity is full equality, so an item whose data changes counts as a removal plus an
            // insertion rather than an update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: BrandsItem, newItem: BrandsItem): Boolean {
            // Always false, so every item kept between two submitted lists is reported as changed
            // and rebound.
            return false
        }

    }

    //holder для бренда
    class BrandVH(private var binding: RvRvMainBrandsBinding) : BrandsItemVH(binding.root) {
        companion object {
            const val BANNER_WIDTH_TO_SCREEN_WIDTH_RATION = 0.28169014084507042253521126760563f //ширина баннера соотн. к размеру экрана
            const val BANNER_HEIGHT_TO_BANNER_WIDTH_RATION = 0.61904761904761904761904761904762f //высота баннера соотн. к ширине

            /**
             * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
             */
            fun getViewHolder(parent: ViewGroup): BrandVH {
                val binding =
                    RvRvMainBrandsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return BrandVH(binding)
            }
        }

        override fun bind(item: BrandsItem, position: Int, navController: NavController, showcaseVM: ShowcaseViewModel) {
            // The cast relies on getItemViewType returning TYPE_BRAND only for Brand items. Any
            // other item reaching here throws ClassCastException.
            val brand = item as Brand
            binding.image.glide(brand.src)
            // Banner size follows screen width. At 1080 px the width is 1080 * 0.2817 ≈ 304.2, and
            // the height is computed from that unrounded value: 304.2 * 0.619 ≈ 188.3. toInt then
            // gives 304 x 188.
            val width = itemView.resources.displayMetrics.widthPixels * BANNER_WIDTH_TO_SCREEN_WIDTH_RATION
            // New ConstraintLayout params replace whatever the inflated layout had, on every bind.
            val layoutParams = ConstraintLayout.LayoutParams(width.toInt(), (width * BANNER_HEIGHT_TO_BANNER_WIDTH_RATION).toInt())
            binding.root.layoutParams = layoutParams

            // The listener is reassigned on each bind, so a recycled holder always captures the
            // brand it currently shows.
            binding.root.setOnClickListener {
                // Mode is set before the reset and the first-page request, so both calls run with
                // BRAND mode already in place. The request starts before navigation happens.
                showcaseVM.mode = FiltersViewModel.MODE.BRAND
                showcaseVM.resetFilters()
                showcaseVM.getNextPage(1)
                val bundle = Bundle().apply {
                    // The brand's code and title reach the detail destination under these two
                    // keys.
                    putString("extra_detail_page_code", brand.code)
                    putString("extra_detail_page_title", brand.brandName)
                }
                navController.navigate(R.id.action_mainFragment_to_detailBrandFragment, bundle)
            }
        }
    }

    //holder для кнопки
    class ButtonVH(private val binding: RvBtnSeeAllBinding) : BrandsItemVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                val binding =
                    RvBtnSeeAllBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return ButtonVH(binding)
            }
        }

        override fun bind(item: BrandsItem, position: Int, navController: NavController, showcaseVM: ShowcaseViewModel) {
            binding.root.setOnClickListener {
                // The button carries no item data and only navigates to the full brands screen.
                navController.navigate(R.id.action_mainFragment_to_brandsFragment)
            }
        }
    }
}
