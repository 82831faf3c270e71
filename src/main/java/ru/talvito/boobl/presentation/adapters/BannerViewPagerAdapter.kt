/*
 * Pages through banner images, either endlessly or as a plain list. With isMainPage, a non-empty
 * list reports Int.MAX_VALUE pages and each position wraps onto the real list; otherwise the count
 * is the list size. Clicks are not handled here: they are passed, with the banner, to
 * MainActivity.bannerClick.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentScBannersBinding
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.utils.makeLink

class BannerViewPagerAdapter(
    private val isMainPage: Boolean = true,
    private val isShowCase: Boolean = false
) : ListAdapter<Banner, BannerViewPagerAdapter.PagerVH>(BannerViewPagerAdapter.DiffCallBack()) {
    class PagerVH(
        private val binding: FragmentScBannersBinding,
        private val isShowCase: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(banner: Banner) {

            // If loading fails, the placeholder drawable is shown instead.
            Glide.with(itemView)
                .load(banner.src.makeLink())
                .error(R.drawable.placeholder).into(binding.productImage)

            // In showcase use, the holder's context is a ContextWrapper whose base context is
            // MainActivity; otherwise the context itself is MainActivity. isShowCase is also
            // passed on to bannerClick.
            binding.root.setOnClickListener {
                (if (isShowCase) {
                    (itemView.context as ContextWrapper).baseContext as MainActivity
                } else {
                    itemView.context as MainActivity
                }).bannerClick(banner, isShowCase)
            }
        }

    }

    class DiffCallBack : DiffUtil.ItemCallback<Banner>() {
        override fun areItemsTheSame(oldItem: Banner, newItem: Banner): Boolean {
            return oldItem == newItem
        }

        /**
         * Equal banners are matched, but their contents never count as the same, so they are
         * always rebound.
         */
        override fun areContentsTheSame(oldItem: Banner, newItem: Banner): Boolean = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
        val binding = FragmentScBannersBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PagerVH(binding, isShowCase)
    }

    override fun onBindViewHolder(holder: PagerVH, position: Int) {

        val banner = if (isMainPage) {
            // With 4 banners, position 10 shows 10 % 4 = 2, the third banner.
            getItem((position % currentList.size))
        } else {
            // Outside the main page, positions map straight onto the list, matching the plain size
            // returned by getItemCount.
            getItem(position)
        }
        holder.bind(banner)

    }

    override fun getItemCount(): Int {
        return if (isMainPage) {
            // endless scrolling, but nothing to bind while the list is empty
            if (currentList.isEmpty()) 0 else Int.MAX_VALUE
        } else {
            currentList.size
        }
    }
}
