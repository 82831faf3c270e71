/*
 * Builds the main page as one RecyclerView whose rows are different kinds of section: a header,
 * video banners, categories, action banners, product blocks, brands and articles. MainPageAdapter
 * maps each MainPageItem subtype to a view-type constant and creates the matching holder from that
 * constant. On bind it passes the activity, nav controller, activity view model and current
 * lifecycle owner, and each holder casts the item to its own subtype before setting up nested
 * adapters, decorations and click navigation. The top-level functions lay out the product-block
 * grid and size the action-banner strip.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvMainBlockWithProductsBinding
import ru.talvito.boobl.databinding.RvMainRecyclerViewBinding
import ru.talvito.boobl.databinding.RvMainTopContainerBinding
import ru.talvito.boobl.databinding.RvMainVideoBannersBinding
import ru.talvito.boobl.models.ActionBannerHolder
import ru.talvito.boobl.models.ArticleHolder
import ru.talvito.boobl.models.ArticleItem
import ru.talvito.boobl.models.BlockHolder
import ru.talvito.boobl.models.BrandHolder
import ru.talvito.boobl.models.BrandsItem
import ru.talvito.boobl.models.CategoryHolder
import ru.talvito.boobl.models.MainPageItem
import ru.talvito.boobl.models.ShowAllButton
import ru.talvito.boobl.models.ShowMoreBrand
import ru.talvito.boobl.models.TopContainer
import ru.talvito.boobl.models.Video
import ru.talvito.boobl.models.VideoBannersHolder
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.mainPage.MainPageViewModel
import ru.talvito.boobl.presentation.fragments.mainPage.MainPageYouTubeVideoFragment
import ru.talvito.boobl.presentation.fragments.notifications.NotificationsViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.GridDecorations
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import com.bumptech.glide.Glide
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.databinding.LayoutMainBlockWithProductsBinding
import ru.talvito.boobl.models.Block
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.setSizeForText
import kotlin.math.roundToInt

/**
 * Holds the view models and navigation objects that the holders need. It passes them to the holder
 * factories at creation or to bind at bind time. Only lifecycleOwner is mutable, so it can follow
 * a recreated fragment view.
 */
class MainPageAdapter(
    private val activity: FragmentActivity,
    private val navController: NavController,
    private val mainPageViewModel: MainPageViewModel,
    private val activityVM: MainActivityViewModel,
    private val showcaseVM: ShowcaseViewModel,
    private val notificationsVM: NotificationsViewModel,
    private var lifecycleOwner: LifecycleOwner
) : ListAdapter<MainPageItem, MainPageAdapter.MainPageItemVH>(MainPageDiffUtilCallBack()) {

    /**
     * Affects binds made after the call and video holders created after it. A VideoBannerVH that
     * already exists keeps the owner it was given when it was created.
     */
    fun updateLifecycleOwner(viewLifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * The viewType value comes from getItemViewType, so every constant returned there needs a
     * branch here. Any other value throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainPageItemVH {
        return when(viewType) {
            TYPE_TOP_CONTAINER -> TopContainerVH.getViewHolder(parent, mainPageViewModel, notificationsVM)
            TYPE_VIEW_PAGER_VIDEO -> VideoBannerVH.getViewHolder(parent, mainPageViewModel, this.lifecycleOwner)
            TYPE_SECTION -> CatalogVH.getViewHolder(parent)
            TYPE_ACTION_BANNERS -> ActionBannersVH.getViewHolder(parent, showcaseVM)
            TYPE_BLOCK -> BlockOneVH.getViewHolder(parent, showcaseVM)
            TYPE_BRANDS -> BrandVH.getViewHolder(parent, showcaseVM)
            TYPE_ARTICLES -> ArticlesVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    /**
     * Every holder gets the same shared objects. The lifecycleOwner is read at bind time, so it
     * reflects the latest updateLifecycleOwner call.
     */
    override fun onBindViewHolder(holder: MainPageItemVH, position: Int) =
        holder.bind(currentList[position], position, activity, navController, activityVM, lifecycleOwner)

    /**
     * This is a when expression with no else branch. A new MainPageItem subtype therefore needs a
     * case here, a constant in the companion and a branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) =
        when(currentList[position]) {
            is TopContainer -> TYPE_TOP_CONTAINER
            is VideoBannersHolder -> TYPE_VIEW_PAGER_VIDEO
            is CategoryHolder -> TYPE_SECTION
            is ActionBannerHolder -> TYPE_ACTION_BANNERS
            is BlockHolder -> TYPE_BLOCK
            is BrandHolder -> TYPE_BRANDS
            is ArticleHolder -> TYPE_ARTICLES
        }


    /**
     * Each subclass's bind casts item with `as` to the subtype its view type was chosen for. An
     * item of another type would throw ClassCastException.
     */
    sealed class MainPageItemVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        )
    }


    /**
     * Header row. It holds the notifications button with its unread indicator, a peeking banner
     * pager, the horizontal main menu, the search field and an optional recent-orders strip.
     */
    class TopContainerVH(
        val binding: RvMainTopContainerBinding,
        private val mainPageViewModel: MainPageViewModel,
        private val notificationsVM: NotificationsViewModel
    ) : MainPageItemVH(binding.root) {

        companion object {
            /**
             * Equals about 1.339. The visible banner width is screen width divided by this value,
             * so a 1080 px screen gives a banner of about 806 px.
             */
            const val BANNER_WIDTH_TO_SCREEN_WIDTH_RATION = 300f/224f

            fun getViewHolder(
                parent: ViewGroup,
                mainPageViewModel: MainPageViewModel,
                notificationsVM: NotificationsViewModel
            ): MainPageItemVH {
                return TopContainerVH(
                    RvMainTopContainerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    mainPageViewModel,
                    notificationsVM
                )
            }
        }

        val context: Context = itemView.context
        /**
         * Lazy, so the dimension is read once per holder, on first use from bind or the
         * decoration.
         */
        val leftBannersMargin: Int by lazy {
            context.resources.getDimension(R.dimen.normalMargin).toInt()
        }
        /**
         * This is the space left to the right of a banner once its width and the left margin are
         * taken out. For example, with a width of 1080 px and a left margin of 48 px: 1080 -
         * (806.4 + 48) = 225.6, which truncates to 225.
         */
        val rightBannersMargin: Int by lazy {
            val widthMetrics = context.resources.displayMetrics.widthPixels.toFloat()
            (widthMetrics - (widthMetrics / BANNER_WIDTH_TO_SCREEN_WIDTH_RATION + leftBannersMargin)).toInt()
        }

        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            // Fails with ClassCastException unless the row's item is a TopContainer.
            item as TopContainer

            binding.notice.setOnClickListener {
                navController.navigate(R.id.action_global_notificationsFragment)
            }

            // The indicator shows when at least one notification has isRead false. An empty list
            // hides it.
            notificationsVM.notifications.observe(lifecycleOwner) {notifList ->
                binding.notificationsIndicator.visibility = if (notifList.any { !it.isRead }) View.VISIBLE else View.GONE
            }

            with(binding.bannerViewPager) {
                // A fresh BannerViewPagerAdapter is created on each bind and filled with the
                // current banners.
                adapter = BannerViewPagerAdapter().apply {
                    submitList(item.banners)
                }
                // The start index is banners.size * 100; for example, 3 banners give page 300.
                // ViewPager2 clamps this index to the adapter's item range. Passing false for
                // smooth scrolling means the pager jumps straight there with no animation.
                setCurrentItem(item.banners.size * 100, false)
                // Keeps two pages on each side laid out, so the neighbouring banners that peek in
                // beside the current one are already drawn.
                offscreenPageLimit = 2
                // Holders are reused, so the decoration added by an earlier bind is removed first.
                // Without this, offsets would stack up on each rebind.
                if (itemDecorationCount != 0) removeItemDecorationAt(0)
                addItemDecoration(VPADecorations(context))

                // Shifts each page toward the centre by (right + left / 2) pixels per unit of page
                // position; left / 2 uses integer division. For example, with right 225 and left
                // 48, the next page (position 1) moves by -249 px and so overlaps into view.
                setPageTransformer { p, ps ->
                    p.translationX = -(rightBannersMargin + leftBannersMargin / 2) * ps
                }
            }

            // The menu list and its spacing are rebuilt from item.menu on every bind.
            val mainMenuAdapter = MainMenuAdapter().apply { submitList(item.menu) }
            val decorations = HorizontalDecorations(
                context = this.context,
                sideMargins = R.dimen.tinyLargeMargin,
                elementsMargins = R.dimen.tinyExtraMargin,
                horizontalMargins = R.dimen.tinyLargeMargin
            )
            binding.rvMainMenu.adapter = mainMenuAdapter
            // Same remove-then-add pattern as the banner pager, so the menu never has more than
            // one decoration from this code.
            if (binding.rvMainMenu.itemDecorationCount != 0) binding.rvMainMenu.removeItemDecorationAt(0)
            binding.rvMainMenu.addItemDecoration(decorations)

            // Clicks only raise events on the view model; the search and voice-input screens are
            // opened by whatever observes those events.
            binding.searchField.setOnClickListener { mainPageViewModel.sendSearchEvent() }
            binding.searchField.setOnVoiceSearchIconClicked { mainPageViewModel.sendVoiceInputEvent() }

            setTopPadding()

            // A new orders adapter is created per bind, and its clicks navigate through the same
            // navController.
            val ordersMainPageAdapter = OrderMainPageAdapter(navController)
            binding.orderRV.adapter = ordersMainPageAdapter

            // The orders strip takes up no space at all when there are no orders.
            if (item.orders.isEmpty()) {
                binding.orderRV.gone()
            } else {
                binding.orderRV.visible()
            }

            ordersMainPageAdapter.submitList(item.orders)

            // Uses noStrokeWidth for the side margins, so the first and last order cards get only
            // that dimension at the list edges.
            val orderDecortion = HorizontalDecorations(
                context = activity,
                sideMargins = R.dimen.noStrokeWidth,
                elementsMargins = R.dimen.smallPlusMargin,
                horizontalMargins = R.dimen.tinyLargeMargin
            )
            // Again removes the single decoration that an earlier bind may have added before
            // adding the new one.
            if (binding.orderRV.itemDecorationCount != 0) binding.orderRV.removeItemDecorationAt(0)
            binding.orderRV.addItemDecoration(orderDecortion)
        }

        /**
         * Pushes the logo down by the status-bar height. It keeps the current start margin and
         * sets the end and bottom margins to 0. The item view's context must be a MainActivity, or
         * the cast throws ClassCastException.
         */
        private fun setTopPadding() {
            val statusVarHeight = (itemView.context as MainActivity).statusBarHeightPx
            (binding.logo.layoutParams as ConstraintLayout.LayoutParams).apply{
                setMargins(marginStart, statusVarHeight, 0, 0)
            }
        }

        /**
         * Gives every banner page leftBannersMargin on the start side. Every page except the last
         * gets rightBannersMargin on the end side; that gap is where the next banner shows
         * through.
         */
        inner class VPADecorations(private val context: Context) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // This can be NO_POSITION (-1) for a view that is leaving. In that case it only
                // matches the last-item check when the item count is 0.
                val position = parent.getChildAdapterPosition(view)
                val lastItemRightOffset =
                    context.resources.getDimension(R.dimen.tinyLargeMargin).toInt()
                // The last page gets only tinyLargeMargin at its end, since there is no following
                // banner to peek.
                val end = if (position == state.itemCount - 1) lastItemRightOffset else rightBannersMargin
                outRect.set(leftBannersMargin, 0, end, 0)
            }
        }
    }

    /**
     * Video row. It is a ViewPager2 of video fragments that peeks at its neighbours, reports the
     * selected page to MainPageViewModel, and moves to the next page when the view model signals
     * that a video has ended.
     */
    class VideoBannerVH(
        private val binding: RvMainVideoBannersBinding,
        private val mainPageVM: MainPageViewModel,
        private val viewLifecycleOwner: LifecycleOwner
    ) : MainPageItemVH(binding.root) {

        companion object {
            /**
             * Equals about 0.893. Unlike the header, this ratio multiplies the screen width: 1080
             * px gives a banner of about 965 px.
             */
            const val BANNER_WIDTH_TO_SCREEN_WIDTH_RATION = 536f/600f

            fun getViewHolder(
                parent: ViewGroup,
                mainPageVM: MainPageViewModel,
                viewLifecycleOwner: LifecycleOwner
            ): MainPageItemVH {
                return VideoBannerVH(
                    RvMainVideoBannersBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    mainPageVM,
                    viewLifecycleOwner
                )
            }
        }
        val context: Context = itemView.context

        /**
         * Moves forward one page and wraps to 0 after the last one. For example, with 4 videos,
         * page 1 goes to 2 and page 3 goes to 0. With no adapter, orZero gives a count of 0, so
         * the target is always 0.
         */
        private val onVideoEndEventObserver = EmptyEvent.EventObserver {
            val nextVPItemPosition = binding.additionalBanner.currentItem + 1
            val nextPosition = if (nextVPItemPosition > orZero(binding.additionalBanner.adapter?.itemCount) - 1) {
                0
            } else {
                nextVPItemPosition
            }

            binding.additionalBanner.setCurrentItem(nextPosition, true)
        }

        val leftBannersMargin: Int by lazy {
            context.resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        }
        /**
         * For example, with a width of 1080 px and a left margin of 32 px: 1080 - (964.8 + 32) =
         * 83.2, which truncates to 83.
         */
        val rightBannersMargin: Int by lazy {
            val widthMetrics = context.resources.displayMetrics.widthPixels.toFloat()
            (widthMetrics - (widthMetrics * BANNER_WIDTH_TO_SCREEN_WIDTH_RATION + leftBannersMargin)).toInt()
        }

        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            // Fails with ClassCastException unless the item is a VideoBannersHolder.
            item as VideoBannersHolder
            with(binding.additionalBanner) {
                // A new FragmentStateAdapter bound to the activity is built on each bind. Its
                // fragments belong to the activity's fragment manager.
                adapter = VPVAdapter(activity, item.banners)
                // Only one neighbouring video fragment on each side is kept alive.
                offscreenPageLimit = 1
                if (itemDecorationCount != 0) removeItemDecorationAt(0)
                addItemDecoration(VPADecorations(context))
                setPageTransformer { p, ps ->
                    p.translationX = -(rightBannersMargin + leftBannersMargin / 2) * ps
                }
                // Each page selection is forwarded as an index. MainPageViewModel receives the
                // position only, not the Video object.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                    override fun onPageSelected(position: Int) {
                        mainPageVM.setCurrentVideoPage(position)
                    }
                })
            }

            // Uses the owner captured when this holder was created, not the lifecycleOwner passed
            // to bind. The observer is one shared instance per holder.
            mainPageVM.videoEndEvent.observe(viewLifecycleOwner, onVideoEndEventObserver)
        }

        /**
         * The list is used only for the page count. Each fragment receives just its position under
         * "extra_fragment_position" and must find its video from that index.
         */
        inner class VPVAdapter(
            fragmentActivity: FragmentActivity,
            val list: List<Video>
        ) : FragmentStateAdapter(fragmentActivity) {
            override fun getItemCount(): Int = list.size

            override fun createFragment(position: Int): Fragment {
                return MainPageYouTubeVideoFragment().apply {
                    arguments = Bundle().apply {
                        putInt("extra_fragment_position", position)
                    }
                }
            }
        }

        /**
         * Applies the same start and end margins to every page. It also adds a bottom offset equal
         * to the smallBigMargin dimension below each page.
         */
        inner class VPADecorations(private val context: Context) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val youtubeApiWidth = context.resources.getDimension(R.dimen.smallBigMargin).toInt()
                outRect.set(leftBannersMargin, 0, rightBannersMargin, youtubeApiWidth)
            }

        }
    }

    /**
     * Category row. It shows a horizontal category list and hides the shared layout's title and
     * "more" button.
     */
    class CatalogVH(private val binding: RvMainRecyclerViewBinding) : MainPageItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup) = CatalogVH(
                RvMainRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            item as CategoryHolder
            with(binding) {
                title.gone()
                moreButton.gone()
            }
            this.setAdapter(item, navController)
        }

        private fun setAdapter(item: CategoryHolder, navController: NavController) {
            // Passes no onClick handler, so the category adapter gets only the navController for
            // its clicks.
            val adapter = CategoryAdapter(
                onClick = null,
                navController
            ).apply {
                submitList(item.category)
            }

            // noStrokeWidth side margins mean the category list adds only that dimension at its
            // outer edges.
            val decorations = HorizontalDecorations(
                context = itemView.context,
                sideMargins = R.dimen.noStrokeWidth,
                elementsMargins = R.dimen.tinyExtraMargin,
                horizontalMargins = R.dimen.tinyLargeMargin
            )

            binding.rvMainRv.adapter = adapter
            if (binding.rvMainRv.itemDecorationCount != 0) binding.rvMainRv.removeItemDecorationAt(0)
            binding.rvMainRv.addItemDecoration(decorations)
        }
    }

    /**
     * Action-banner row. It is a horizontal banner list whose height is fixed to a share of the
     * screen width.
     */
    class ActionBannersVH(
        private val binding: RvMainRecyclerViewBinding,
        private val showcaseVM: ShowcaseViewModel
    ) : MainPageItemVH(binding.root) {

        companion object {
            const val BANNER_WIDTH_TO_SCREEN_WIDTH_RATION = 0.32f

            fun getViewHolder(
                parent: ViewGroup,
                showcaseVM: ShowcaseViewModel
            ): MainPageItemVH {
                return ActionBannersVH(
                    RvMainRecyclerViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    showcaseVM
                )
            }
        }

        val context: Context = itemView.context
        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            item as ActionBannerHolder

            val marginTop =
                activity.resources.getDimension(R.dimen.normalMargin).toInt()

            // Replaces the RecyclerView's layout params with full width and a height of 0.32 ×
            // screen width; for example, 1080 px gives a height of 345 px. The top is pinned to
            // the parent with a normalMargin gap. Any constraints the layout file set on the list
            // are lost.
            getLayoutParams(activity).apply {
                this.topToTop = ConstraintSet.PARENT_ID
                this.topMargin = marginTop
            }.also { binding.rvMainRv.layoutParams = it }

            // The action-banner row reuses the titled list layout but shows neither the title nor
            // the "more" button.
            with(binding) {
                title.gone()
                moreButton.gone()
            }
            setupAdapter(item, activity, showcaseVM, navController)
        }

        private fun setupAdapter(
            item: ActionBannerHolder,
            activity: FragmentActivity,
            showcaseVM: ShowcaseViewModel,
            navController: NavController
        ) {
            // BannerAdapter gets showcaseVM so that banner clicks can set showcase state before
            // navigating.
            val adapter = BannerAdapter(showcaseVM, navController)
            adapter.submitList(item.banners)
            val decorations = HorizontalDecorations(
                context = activity,
                sideMargins = R.dimen.noStrokeWidth,
                elementsMargins = R.dimen.smallPlusMargin,
                horizontalMargins = R.dimen.tinyLargeMargin
            )

            binding.rvMainRv.adapter = adapter
            // Scrolls to banners.size * 100 before the first layout; for example, 5 banners give
            // position 500. This only has an effect if BannerAdapter reports at least that many
            // items.
            val initialScrollPosition = item.banners.size * 100
            binding.rvMainRv.scrollToPosition(initialScrollPosition)
            if (binding.rvMainRv.itemDecorationCount != 0) binding.rvMainRv.removeItemDecorationAt(0)
            binding.rvMainRv.addItemDecoration(decorations)
        }
    }

    /**
     * Product-block row. All of its layout work is delegated to the top-level setBlock.
     */
    class BlockOneVH(
        private val binding: RvMainBlockWithProductsBinding,
        private val showcaseVM: ShowcaseViewModel
    ) : MainPageItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup, showcaseVM: ShowcaseViewModel): BlockOneVH {
                return BlockOneVH(
                    RvMainBlockWithProductsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    showcaseVM
                )
            }
        }

        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) =
            setBlock(item, activity, binding, navController, showcaseVM, itemView.context)
    }

    /**
     * Brands row. It is a horizontal grid of brand tiles followed by a "show more" tile. A title
     * and an "all brands" button lead to the brands screen.
     */
    class BrandVH(
        private val binding: RvMainRecyclerViewBinding,
        private val showcaseVM: ShowcaseViewModel
    ) : MainPageItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup, showcaseVM: ShowcaseViewModel) =
                BrandVH(
                    RvMainRecyclerViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    showcaseVM
                )
        }

        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            item as BrandHolder
            this.setupAdapter(item, activity, navController)

            with(binding) {
                title.text = activity.getString(R.string.brands)

                moreButton.text = activity.resources.getString(R.string.allBrands)
                moreButton.setOnClickListener {
                    navController.navigate(R.id.brandsFragment)
                }
            }
        }

        private fun setupAdapter(item: BrandHolder, activity: FragmentActivity, navController: NavController) {
            // The ShowMoreBrand tile is always appended last, so the list has at least one item
            // even when there are no brands.
            val itemsWithShowMore = ArrayList<BrandsItem>().apply {
                addAll(item.brands)
                add(ShowMoreBrand())
            }

            val adapter = MainBrandAdapter(navController, showcaseVM).apply {
                submitList(itemsWithShowMore)
            }

            // The count includes the extra tile. For example, 1 brand gives 2 items and 2 rows; 0
            // brands gives 1 row.
            val spanCount = getSpanCount(itemsWithShowMore)

            binding.rvMainRv.adapter = adapter
            // In a horizontal GridLayoutManager the span count is the number of rows, and items
            // fill each column top to bottom. For example, 5 brands plus the tile make 6 items,
            // which fill 3 rows × 2 columns.
            binding.rvMainRv.layoutManager = GridLayoutManager(
                activity,
                spanCount,
                RecyclerView.HORIZONTAL,
                false
            )

            if (binding.rvMainRv.itemDecorationCount != 0) binding.rvMainRv.removeItemDecorationAt(0)
            // The decoration is built with a fixed spanCount of 3, whatever span count the layout
            // manager was given.
            val decorations = GridDecorations(
                context = activity,
                horizontalMargins = R.dimen.tinyLargeMargin,
                sideMargins = R.dimen.smallPlusMargin,
                elementsMargins = R.dimen.smallPlusMargin,
                spanCount = 3,
                isVertical = false
            )
            binding.rvMainRv.addItemDecoration(decorations)
        }

        /**
         * Caps the number of rows at 3. Sizes 0 and 3 or more both fall to the else branch.
         */
        private fun getSpanCount(list: List<BrandsItem>) = when (list.size) {
            1 -> 1
            2 -> 2
            else -> 3
        }
    }

    /**
     * Articles row. It shows a horizontal list of up to five articles followed by a "show all"
     * button. The title's "more" button opens the articles list.
     */
    class ArticlesVH(private val binding: RvMainRecyclerViewBinding) : MainPageItemVH(binding.root) {

        companion object {
            const val MAX_ARTICLE_COUNT = 5

            fun getViewHolder(parent: ViewGroup) =
                ArticlesVH(
                    RvMainRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
        }

        override fun bind(
            item: MainPageItem,
            position: Int,
            activity: FragmentActivity,
            navController: NavController,
            activityVM: MainActivityViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            item as ArticleHolder
            binding.title.text = activity.getString(R.string.articles)
            setupAdapter(item, activity, navController)

            binding.moreButton.setOnClickListener {
                navController.navigate(R.id.articlesFragment)
            }
        }

        private fun setupAdapter(item: ArticleHolder, activity: FragmentActivity, navController: NavController) {
            // Keeps at most 5 articles, then appends a ShowAllButton item. For example, 8 articles
            // give 6 items, 3 give 4, and 0 give just the button. take(5) repeats the constant's
            // value.
            val itemsWithShowAllButton = ArrayList<ArticleItem>().apply {
                if (item.articles.size > MAX_ARTICLE_COUNT) {
                    addAll(item.articles.take(5))
                } else {
                    addAll(item.articles)
                }
                add(ShowAllButton())
            }
            val adapter = ArticlesInMainAdapter(navController)
            adapter.submitList(itemsWithShowAllButton)

            binding.rvMainRv.adapter = adapter
            // The margin resources are passed by position, so their order must match
            // HorizontalDecorations' constructor parameters.
            val decorations = HorizontalDecorations(activity, R.dimen.tinyExtraMargin, R.dimen.smallPlusMargin, R.dimen.tinyLargeMargin)

            if (binding.rvMainRv.itemDecorationCount != 0) binding.rvMainRv.removeItemDecorationAt(0)
            binding.rvMainRv.addItemDecoration(decorations)
        }
    }


    /**
     * Items are matched by full equality. A row whose data changed is therefore treated as a
     * removal plus an insertion, not as an in-place change.
     */
    class MainPageDiffUtilCallBack : DiffUtil.ItemCallback<MainPageItem>() {
        /**
         * DiffUtil calls areContentsTheSame only after this returns true. So for rows other than
         * the top container, equal items are never rebound.
         */
        override fun areItemsTheSame(oldItem: MainPageItem, newItem: MainPageItem): Boolean = oldItem == newItem

        // The top container is always reported as changed, so it is rebound on every update
        override fun areContentsTheSame(oldItem: MainPageItem, newItem: MainPageItem): Boolean {
            return if (oldItem is TopContainer && newItem is TopContainer) false else oldItem == newItem
        }
    }


    /**
     * These values only need to be distinct. They link getItemViewType to onCreateViewHolder and
     * are not stored anywhere else.
     */
    companion object {
        const val TYPE_TOP_CONTAINER = 1
        const val TYPE_VIEW_PAGER_VIDEO = 2
        const val TYPE_SECTION = 3
        const val TYPE_ACTION_BANNERS = 4
        const val TYPE_BLOCK = 5
        const val TYPE_BRANDS = 6
        const val TYPE_ARTICLES = 7

    }
}

/**
 * Lays out a product block in a 2-column GridLayout. The first product is a full-width tile in row
 * 0, with larger text and a visible button. The rest are placed in pairs below it. Each tile loads
 * its image with Glide and opens a screen chosen by its link action.
 */
fun setBlock(
    item: MainPageItem,
    activity: FragmentActivity,
    binding: RvMainBlockWithProductsBinding,
    navController: NavController,
    showcaseVM: ShowcaseViewModel,
    context: Context,
){
    item as BlockHolder

    val block = item.item
    binding.title.text = item.title
    val resources = activity.resources
    //Очищаем view gridLayout
    binding.gridLayout.removeAllViews()

    // A new tile binding is inflated for every product on each call. Because of this, visibility
    // and text sizes never carry over from an earlier bind.
    block.forEachIndexed { i, item ->
        val blockItem = LayoutMainBlockWithProductsBinding.inflate(
            LayoutInflater.from(activity),
            binding.gridLayout,
            false
        )

        binding.gridLayout.columnCount = 2
        // Odd indices go to cell column 0 (left) and even indices go to column 1 (right).
        // roundToInt rounds half up. For example: i=1 gives row 2, col 0; i=2 gives row 2, col 1;
        // i=3 gives row 3, col 0; i=4 gives row 3, col 1. Row 1 stays empty.
        val column = i % 2
        val columnIndex = if (column == 0) 1 else 0
        val row = (i / 2.toDouble() + 1).roundToInt()
        val columnSpec = GridLayout.spec(columnIndex, 1f)
        val rowSpec = GridLayout.spec(row, 1f)
        var imageLayoutParams = GridLayout.LayoutParams(rowSpec, columnSpec)
        imageLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        imageLayoutParams.width = resources.getDimension(R.dimen.tinyExtraLargeMargin).toInt()
        val margin = activity.resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        // column 1 means an odd index, which is placed in the left cell. The right margin
        // therefore falls between the two tiles of a pair.
        if (column == 1) imageLayoutParams.rightMargin = margin
        imageLayoutParams.topMargin = margin
        blockItem.subTitle.setSizeForText(activity.resources.getDimension(R.dimen.textSizeSlimTiny))

        blockItem.btn.gone()
        // For the first item, the params computed above are thrown away along with their margins.
        // The new params span both columns of row 0 at full width.
        if (i == 0) {
            //большой блок
            val columnSpec = GridLayout.spec(0, 2)
            val rowSpec = GridLayout.spec(0)
            imageLayoutParams = GridLayout.LayoutParams(rowSpec, columnSpec).apply {
                this.height = LinearLayout.LayoutParams.WRAP_CONTENT
                this.width = LinearLayout.LayoutParams.MATCH_PARENT
            }
            val startMargin =
                activity.resources.getDimension(R.dimen.smallPlusMargin).toInt()
            val topMargin =
                activity.resources.getDimension(R.dimen.largeMargin).toInt()
            val bottomMargin =
                activity.resources.getDimension(R.dimen.tinyExtraLargeMargin).toInt()
            // Only the large tile gets the reconstrained subtitle, its larger text size and the
            // visible button.
            setMarginTextView(startMargin, topMargin, bottomMargin, blockItem)
            blockItem.subTitle.setSizeForText(activity.resources.getDimension(R.dimen.textSizeXTiny))
            blockItem.btn.visible()

        }

        blockItem.root.layoutParams = imageLayoutParams
        // The image request is tied to the tile's root view, and the source path goes through
        // makeLink first.
        Glide.with(blockItem.root)
            .asBitmap()
            .load(makeLink(item.src))
            .into(blockItem.image)
        val name = item.name
        blockItem.apply {
            subTitle.text = name
            root.setOnClickListener {
                // Each action reads the fields it needs from item.link. Unknown actions do
                // nothing, and "sets" also does nothing.
                when (item.link.action) {
                    "product" -> {
                        val arg = Bundle()
                        // For products, the sectionCode field carries the detail page id.
                        arg.putString("extra_detail_page_id", item.link.sectionCode)
                        navController.navigate(R.id.fragmentDetailPage, arg)
                    }
                    "sets" -> {
                    }
                    "brand" -> {
                        // The brand mode is set and the filters are reset on the shared showcase
                        // view model before the brand screen opens, so that screen starts
                        // unfiltered.
                        showcaseVM.mode = FiltersViewModel.MODE.BRAND
                        showcaseVM.resetFilters()
                        val arg = Bundle()
                        arg.putString(
                            "extra_detail_page_code",
                            item.link.sectionCode
                        )
                        arg.putString("extra_detail_page_title", name)
                        navController.navigate(R.id.detailBrandFragment, arg)
                    }
                    "articles" -> {
                        val arg = Bundle()
                        arg.putString(
                            "extra_article_code", item.link.sectionCode
                        )
                        navController.navigate(R.id.fragmentDetailArticleWebView, arg)
                    }
                    "fashionList" -> {
                        // The section id is passed only when sectionCode is non-null and
                        // non-empty. Otherwise the fashion list opens with no arguments.
                        if (item.link.sectionCode != null && item.link.sectionCode.isNotEmpty()) {
                            val arg = Bundle()
                            arg.putString("extra_section_id", item.link.sectionCode)
                            navController.navigate(R.id.fragmentFashionList, arg)
                        } else {
                            navController.navigate(R.id.fragmentFashionList)
                        }
                    }
                    "actionList" -> {
                        var arg = Bundle()
                        // Both flags are always sent. The section id is added only when
                        // sectionCode is non-empty, and both paths open the same destination.
                        arg.putBoolean("is_open_discount", true)
                        arg.putBoolean("reset_filters", true)
                        if (item.link.sectionCode != null && item.link.sectionCode.isNotEmpty()) {
                            arg.run {
                                putString(
                                    "extra_section_id", item.link.sectionCode
                                )
                                navController.navigate(R.id.fragmentSalesMain, arg)
                            }
                        } else {
                            navController.navigate(R.id.fragmentSalesMain, arg)
                        }
                    }
                    "section" -> {
                        val arg = Bundle()
                        arg.putString(
                            "extra_url",
                            ApiService.getUrlForGetShowcaseAsync(item.link.sectionCode ?: "")
                        )
                        navController.navigate(R.id.showcaseFragment, arg)
                    }
                    "action" -> {
                        try {
                            // The mode and the filter reset are applied before toLong runs. If
                            // link.link is not a valid number, the exception is caught and no
                            // navigation happens, but the view model stays in PROMOTION mode with
                            // its filters cleared.
                            showcaseVM.mode = FiltersViewModel.MODE.PROMOTION
                            showcaseVM.resetFilters()
                            showcaseVM.filtersParams = FiltersBodyParams(
                                action_id = item.link.link.toLong()
                            )
                            navController.navigate(R.id.fragmentPromotionDetail)
                        } catch (e: Exception) {
                        }
                    }
                    "filter" -> {
                        var arg = Bundle()
                        // Resets the filters first, so that anything not given in item.filter
                        // falls back to the view model's reset state.
                        showcaseVM.resetFilters()

                        // Each assignment replaces filtersParams with a new object. When both
                        // props and price are present, the price object carries the props too.
                        if (item.filter?.props != null) {
                            showcaseVM.filtersParams = FiltersBodyParams(
                                props = item.filter.props.toMutableMap()
                            )
                        }
                        if (item.filter?.price != null) {
                            showcaseVM.filtersParams = if (item.filter.props != null) {
                                FiltersBodyParams(
                                    props = item.filter.props.toMutableMap(),
                                    price = item.filter.price
                                )
                            } else {
                                FiltersBodyParams(
                                    price = item.filter.price
                                )
                            }
                        }
                        arg.run {
                            putString(
                                "extra_url",
                                ApiService.getUrlForGetShowcaseAsync(item.link.sectionCode ?: "")
                            )
                        }
                        // Whichever filtersParams was set last is in place when the showcase opens
                        // with the section URL.
                        navController.navigate(R.id.showcaseFragment, arg)
                    }
                    "web" -> {
                        item.link.link.let {
                            // Empty links are ignored. Other links are sent as an ACTION_VIEW
                            // intent with the text/html type, started from the context that was
                            // passed in.
                            if (it.isNotEmpty()) {
                                Intent(Intent.ACTION_VIEW).run {
                                    setDataAndType(Uri.parse(it), "text/html")
                                    ContextCompat.startActivity(context, this, null)
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // The view is added only after its layout params and click handling are set, so the grid
        // places it by its row and column specs.
        binding.gridLayout.addView(blockItem.root)
    }

}

/**
 * Returns 32% of the display width in pixels, as a float.
 */
private fun getBannerSize(context: Context): Float {
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    val screenWidth = displayMetrics.widthPixels
    return 0.32f * screenWidth
}

/**
 * Builds full-width params whose height is the banner size truncated to an Int.
 */
fun getLayoutParams(activity: FragmentActivity): ConstraintLayout.LayoutParams {
    val width = getBannerSize(activity)
    return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, width.toInt())
}


/**
 * Replaces the subtitle's layout params so it sits below the image and between the parent's start
 * and the button. startMargin is applied on both the start and end sides.
 */
private fun setMarginTextView(
    startMargin: Int,
    topMargin: Int,
    bottomMargin: Int,
    binding: LayoutMainBlockWithProductsBinding
) {
    // A width of 0 means match constraints, so the subtitle stretches between its start and end
    // constraints.
    val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    // левый край для левого края родительского
    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    // Верх по вертикали
    params.topToBottom = R.id.image
    // Together with the end constraint that follows, this pins the subtitle to the parent's bottom
    // and ends it at the button's start edge. Both depend on R.id.image and R.id.btn existing in
    // the same ConstraintLayout.
    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    params.endToStart = R.id.btn
    params.setMargins(startMargin, topMargin, startMargin, bottomMargin)
    binding.subTitle.layoutParams = params
}
