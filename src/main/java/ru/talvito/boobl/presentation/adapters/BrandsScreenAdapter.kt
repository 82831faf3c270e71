/*
 * Shows a brand directory as a RecyclerView list that mixes letter headers with brand cards.
 * getItemViewType picks a view type for each BrandsList item, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder passes the item to the holder together with the shared
 * NavController and ShowcaseViewModel. A brand card shows either a Glide image or a text fallback.
 * Tapping a card prepares the showcase view model for that brand, then navigates to the brand
 * detail screen.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvBrandListBinding
import ru.talvito.boobl.databinding.RvLetterBrandBinding
import ru.talvito.boobl.models.BrandListHolder
import ru.talvito.boobl.models.BrandsList
import ru.talvito.boobl.models.LetterHolder
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class BrandsScreenAdapter(
  private val navController: NavController,
  private val showcaseVM: ShowcaseViewModel
) : ListAdapter<BrandsList, BrandsScreenAdapter.VH>(BrandScreenDiffUtilCallBack()) {

  companion object {
    const val TYPE_LETTER = 1
    const val TYPE_BRAND = 2
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): VH = when (viewType) {
    TYPE_LETTER -> LetterVH.getViewHolder(parent)
    TYPE_BRAND -> BrandVH.getViewHolder(parent)
    else -> throw java.lang.IllegalArgumentException("Wrong view type.")
  }

  override fun onBindViewHolder(
    holder: VH,
    position: Int
  ) {
    val item = getItem(position)
    holder.bind(item, position, navController, showcaseVM)
  }

  /**
   * No else branch is needed because LetterHolder and BrandListHolder cover every BrandsList, so a
   * new subtype must also get a view type here and a branch in onCreateViewHolder.
   */
  override fun getItemViewType(position: Int): Int = when (getItem(position)) {
    is LetterHolder -> TYPE_LETTER
    is BrandListHolder -> TYPE_BRAND
  }

  /**
   * Items match by equality, and areContentsTheSame always returns false, so every matching item
   * is rebound whenever a new list is submitted.
   */
  class BrandScreenDiffUtilCallBack : DiffUtil.ItemCallback<BrandsList>() {
    override fun areItemsTheSame(
      oldItem: BrandsList,
      newItem: BrandsList
    ): Boolean {
      return oldItem == newItem
    }

    override fun areContentsTheSame(
      oldItem: BrandsList,
      newItem: BrandsList
    ): Boolean {
      return false
    }
  }

  /**
   * Both holders take the same bind arguments, so the adapter can bind any holder without knowing
   * its concrete type.
   */
  sealed class VH(
    view: View
  ) : RecyclerView.ViewHolder(view) {
    abstract fun bind(
      item: BrandsList,
      position: Int,
      navController: NavController,
      showcaseVM: ShowcaseViewModel
    )
  }

  class LetterVH(
    private val binding: RvLetterBrandBinding
  ) : VH(binding.root) {

    companion object {
      fun getViewHolder(parent: ViewGroup): VH {
        val binding = RvLetterBrandBinding.inflate(
          LayoutInflater.from(parent.context),
          parent,
          false
        )
        return LetterVH(binding)
      }
    }

    /**
     * The cast holds because this holder is created only for TYPE_LETTER, and getItemViewType
     * returns that type only for a LetterHolder.
     */
    override fun bind(
      item: BrandsList,
      position: Int,
      navController: NavController,
      showcaseVM: ShowcaseViewModel
    ) = with(item as LetterHolder) {
      binding.letter.text = letter
    }
  }

  class BrandVH(
    private val binding: RvBrandListBinding
  ) : VH(binding.root) {

    companion object {
      fun getViewHolder(parent: ViewGroup): VH {
        val binding = RvBrandListBinding.inflate(
          LayoutInflater.from(parent.context),
          parent,
          false
        )
        return BrandVH(binding)
      }
    }

    override fun bind(
      item: BrandsList,
      position: Int,
      navController: NavController,
      showcaseVM: ShowcaseViewModel
    ) = with(item as BrandListHolder) {
      with(brand) {
        binding.brandName.text =brandName
        // A non-empty src is turned into a link by makeLink and loaded, with the placeholder
        // drawable shown if loading fails; an empty src switches to the text fallback instead.
        if (src.isNotEmpty()) {
          Glide.with(binding.root).load(src.makeLink()).error(R.drawable.placeholder).into(binding.brandImage)
          binding.brandImage.visible()
          binding.isNotImage.gone()
        } else {
          // No image: show the name, wrapping long hyphenated names after the hyphen
          binding.brandImage.gone()
          binding.isNotImage.visible()
          // For example, the 14-character name Alpha-Omegaxyz becomes "Alpha-" and "Omegaxyz" on
          // two lines, while a name of 13 characters or fewer is shown as is, with or without a
          // hyphen.
          binding.isNotImage.text = if (brandName.length.orZero() > 13 && brandName.contains('-')){
            brandName.replace("-", "-\n")
          }else brandName
        }
      }
      // On the shared view model, brand mode is set and the filters are reset before page 1 is
      // requested; the detail screen then opens with the brand code and name under the two bundle
      // keys.
      binding.root.setOnClickListener {
        showcaseVM.mode = FiltersViewModel.MODE.BRAND
        showcaseVM.resetFilters()
        showcaseVM.getNextPage(1)
        navController.navigate(
          R.id.action_brandsFragment_to_detailBrandFragment,
          Bundle().apply {
            putString("extra_detail_page_code", (item as BrandListHolder).brand.code)
            putString("extra_detail_page_title", (item as BrandListHolder).brand.brandName)
          }
        )
      }
    }
  }
}
