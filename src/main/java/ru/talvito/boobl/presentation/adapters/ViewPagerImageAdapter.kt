/*
 * Feeds a horizontal image pager with one page per image string, each loaded by Glide from
 * makeLink(image) and falling back to the placeholder drawable if loading fails. Every page gets
 * the same click handler, which sends productUrl to MainActivityViewModel, so tapping any image
 * opens the same detail page.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentDetailImageProductBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.makeLink

class ViewPagerImageAdapter (
    private val mainActivityVM: MainActivityViewModel,
    private val list: List<String>,
    private val productUrl: String)

    : RecyclerView.Adapter<ViewPagerImageAdapter.PagerVH>() {

    class PagerVH(
        private val binding: FragmentDetailImageProductBinding,
        private val onClick: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(image: String) {
            Glide.with(itemView)
                .load(makeLink(image))
                .error(R.drawable.placeholder)
                .into(binding.productImage)

            binding.root.setOnClickListener {
                onClick()
            }
        }

    }

    /**
     * Created once per adapter and handed to every holder, so the page position never affects
     * which productUrl is sent.
     */
    private val onClick = {
        mainActivityVM.sendDetailPageUrlEvent(productUrl)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {

        val binding = FragmentDetailImageProductBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )

        return PagerVH(binding, onClick)
    }

    override fun onBindViewHolder(holder: PagerVH, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

}
