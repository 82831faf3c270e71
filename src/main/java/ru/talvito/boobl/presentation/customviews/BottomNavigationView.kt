/*
 * Builds a five-tab bottom bar in code inside a ConstraintLayout by inflating one item layout per
 * tab, giving each item's root view an id from the companion constants and chaining the items
 * horizontally by those ids. The selected tab is tracked in checkedItemId. On a tap or a checkItem
 * call, every item is repainted in the neutral text color and then the chosen one is tinted
 * orange. Only taps notify the registered listener. The badge setters show a count on the basket,
 * favorites or profile item and hide the badge at zero.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.CustomBottomNavigationItemBinding
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.visible

class BottomNavigationView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    companion object {
        /**
         * The badge height is divided by this value to get its minimum width. For example, a
         * height of 28 px gives 28 / 0.93 ≈ 30.1, so minWidth becomes 30 and the badge is never
         * narrower than it is tall.
         */
        const val COUNT_VIEW_SIZE_RATIO = 0.93

        /**
         * These values are used three ways: as the view ids of the item roots, as the constraint
         * targets between siblings, and as the ids passed to the listener.
         */
        const val MAIN_ID = 1
        const val CATALOG_ID = 2
        const val BASKET_ID = 3
        const val FAVORITES_ID = 4
        const val PROFILE_ID = 5
    }

    private var onItemChecked: ((Int) -> Unit)? = null
    /**
     * Starts at MAIN_ID to match the selection made in init; checkItem compares against it to skip
     * repainting an already selected tab.
     */
    private var checkedItemId = 1

    /**
     * Each binding is assigned at the end of its setup method. The recoloring and badge methods
     * all rely on init having run setupMenuItems first.
     */
    private lateinit var mainBinding: CustomBottomNavigationItemBinding
    private lateinit var catalogBinding: CustomBottomNavigationItemBinding
    private lateinit var basketBinding: CustomBottomNavigationItemBinding
    private lateinit var favoritesBinding: CustomBottomNavigationItemBinding
    private lateinit var profileBinding: CustomBottomNavigationItemBinding

    /**
     * This listener is attached only to item roots, so the view's id is always one of the
     * constants. Unlike checkItem, a tap on the already selected tab still repaints and still
     * notifies the listener.
     */
    private val onItemClickedListener: (View) -> Unit = {
        checkedItemId = it.id

        resetItems()
        setItemChecked(it.id)

        onItemChecked?.invoke(it.id)
    }

    /**
     * Setup must come before setItemChecked, because setItemChecked reads the lateinit bindings.
     */
    init {
        setupMenuItems()
        setItemChecked(MAIN_ID)
    }

    fun setOnItemCheckedListener(onItemChecked: (Int) -> Unit) {
        this.onItemChecked = onItemChecked
    }

    /**
     * Selects a tab from code without calling onItemChecked. An id outside 1..5 makes
     * setItemChecked throw IllegalArgumentException.
     */
    fun checkItem(itemId: Int) {
        if (itemId != checkedItemId) {
            checkedItemId = itemId

            resetItems()
            setItemChecked(itemId)
        }
    }

    /**
     * Only the list size is shown. A null list leaves the badge as it is, an empty list hides it,
     * and three ids display "3".
     */
    fun setFavoriteCount(list: List<Long>?) {
        list ?: return

        val count = list.size

        if (count != 0) {
            favoritesBinding.count.text = count.toString()
            favoritesBinding.count.visible()
        } else favoritesBinding.count.invisible()
    }

    /**
     * Any nonzero value, negative included, is displayed verbatim; zero hides the badge without
     * clearing its text.
     */
    fun setBasketCount(count: Int) {
        if (count != 0) {
            basketBinding.count.text = count.toString()
            basketBinding.count.visible()
        } else basketBinding.count.invisible()
    }

    fun setProfileNotice(count: Int) {
        if (count != 0) {
            profileBinding.count.text = count.toString()
            profileBinding.count.visible()
        } else profileBinding.count.invisible()
    }

    /**
     * Tints only the chosen item, so callers run resetItems first to clear the previous selection.
     */
    private fun setItemChecked(itemId: Int) {
        when (itemId) {
            MAIN_ID -> mainBinding
            CATALOG_ID -> catalogBinding
            BASKET_ID -> basketBinding
            FAVORITES_ID -> favoritesBinding
            PROFILE_ID -> profileBinding
            else -> throw IllegalArgumentException()
        }.apply {
            val iconColor = ContextCompat.getColor(context, R.color.orange)

            icon.imageTintList = ColorStateList.valueOf(iconColor)
            label.setTextColor(iconColor)
        }
    }

    /**
     * Repaints all five items in the neutral color, whichever one was selected before.
     */
    private fun resetItems() {
        val items = listOf(
            mainBinding,
            catalogBinding,
            basketBinding,
            favoritesBinding,
            profileBinding
        )

        for (item in items) {
            val iconColor = ContextCompat.getColor(context, R.color.textColor)

            item.icon.imageTintList = ColorStateList.valueOf(iconColor)
            item.label.setTextColor(iconColor)
        }
    }

    private fun setupMenuItems() {
        setupMainItem()
        setupCatalogItem()
        setupBasketItem()
        setupFavoritesItem()
        setupProfileItem()
    }

    private fun setupMainItem() {
        val binding = getItemBinding()

        binding.root.id = MAIN_ID
        // Main is linked to the parent's start, Profile to the parent's end, and each neighbour
        // pair to each other in both directions, so the five items form one horizontal chain
        // across the bar.
        val layoutParams = getItemLayoutParams().apply {
            startToStart = LayoutParams.PARENT_ID
            endToStart = CATALOG_ID
        }
        binding.root.layoutParams = layoutParams

        binding.icon.setImageResource(R.drawable.ic_bnv_main)
        binding.label.text = resources.getString(R.string.main)

        addView(binding.root)

        binding.root.setOnClickListener(onItemClickedListener)
        // The count view's height is zero until it is measured, so the minimum-width calculation
        // waits for the first layout pass.
        binding.root.doOnLayout {
            setMinWidthCountView(binding)
        }

        mainBinding = binding
    }

    private fun setupCatalogItem() {
        val binding = getItemBinding()

        binding.root.id = CATALOG_ID
        val layoutParams = getItemLayoutParams().apply {
            startToEnd = MAIN_ID
            endToStart = BASKET_ID
        }
        binding.root.layoutParams = layoutParams

        binding.icon.setImageResource(R.drawable.ic_bnv_catalog)
        binding.label.text = resources.getString(R.string.catalog)

        addView(binding.root)

        binding.root.setOnClickListener(onItemClickedListener)
        binding.root.doOnLayout {
            setMinWidthCountView(binding)
        }

        catalogBinding = binding
    }

    private fun setupBasketItem() {
        val binding = getItemBinding()

        binding.root.id = BASKET_ID
        val layoutParams = getItemLayoutParams().apply {
            startToEnd = CATALOG_ID
            endToStart = FAVORITES_ID
        }
        binding.root.layoutParams = layoutParams

        binding.icon.setImageResource(R.drawable.ic_bnv_basket)
        binding.label.text = resources.getString(R.string.basket)

        addView(binding.root)

        binding.root.setOnClickListener(onItemClickedListener)
        binding.root.doOnLayout {
            setMinWidthCountView(binding)
        }

        basketBinding = binding
    }

    private fun setupFavoritesItem() {
        val binding = getItemBinding()

        binding.root.id = FAVORITES_ID
        val layoutParams = getItemLayoutParams().apply {
            startToEnd = BASKET_ID
            endToStart = PROFILE_ID
        }
        binding.root.layoutParams = layoutParams

        binding.icon.setImageResource(R.drawable.ic_bnv_favorites)
        binding.label.text = resources.getString(R.string.favorites)

        addView(binding.root)

        binding.root.setOnClickListener(onItemClickedListener)
        binding.root.doOnLayout {
            setMinWidthCountView(binding)
        }

        favoritesBinding = binding
    }

    private fun setupProfileItem() {
        val binding = getItemBinding()

        binding.root.id = PROFILE_ID
        val layoutParams = getItemLayoutParams().apply {
            startToEnd = FAVORITES_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        binding.root.layoutParams = layoutParams

        binding.icon.setImageResource(R.drawable.ic_bnv_profile)
        binding.label.text = resources.getString(R.string.profile)

        addView(binding.root)

        binding.root.setOnClickListener(onItemClickedListener)
        binding.root.doOnLayout {
            setMinWidthCountView(binding)
        }

        profileBinding = binding
    }

    private fun getItemLayoutParams(): LayoutParams =
        LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    /**
     * attachToParent is false because each setup method assigns its own layout params before
     * calling addView itself.
     */
    private fun getItemBinding(): CustomBottomNavigationItemBinding =
        CustomBottomNavigationItemBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )

    /**
     * Uses the measured badge height; for example, a height of 40 / 0.93 ≈ 43.0 becomes minWidth
     * 43, since toInt truncates.
     */
    private fun setMinWidthCountView(binding: CustomBottomNavigationItemBinding) {
        val dimension = binding.count.height / COUNT_VIEW_SIZE_RATIO

        binding.count.minWidth = dimension.toInt()
    }
}
