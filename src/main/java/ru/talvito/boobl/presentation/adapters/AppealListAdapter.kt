/*
 * Shows support appeals in a list that may end with a loading row. Items are either SupportAppeal
 * or SupportAppealShowMore: getItemViewType maps the class to TYPE_APPEAL or TYPE_PROGRESS_BAR,
 * onCreateViewHolder picks the matching holder through its companion factory, and onBindViewHolder
 * calls bind on the shared AppealItemVH base. The appeal holder colors the status badge, sets the
 * unread dot, writes the date and id with colored labels, and on tap opens the detail screen with
 * the appeal id. The loading row binds nothing.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutProgressBarBinding
import ru.talvito.boobl.databinding.RvSupportListItemBinding
import ru.talvito.boobl.models.SupportAppeal
import ru.talvito.boobl.models.SupportAppealItem
import ru.talvito.boobl.models.SupportAppealShowMore
import ru.talvito.boobl.presentation.fragments.profile.support.SupportViewModel
import ru.talvito.boobl.utils.invisible

class AppealListAdapter(
    val navController: NavController,
    val viewModel: SupportViewModel
) : ListAdapter<SupportAppealItem, AppealListAdapter.AppealItemVH>(DiffCallback()) {

    /**
     * Any other SupportAppealItem subtype throws here, so the submitted list may hold only these
     * two kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SupportAppeal -> TYPE_APPEAL
            is SupportAppealShowMore -> TYPE_PROGRESS_BAR
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    // Определяет, какую ВьюХолдер вернуть.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppealItemVH {
        // viewType comes from getItemViewType, so only the two constants are expected; anything
        // else throws.
        val viewHolder: AppealItemVH
        when (viewType) {
            TYPE_APPEAL -> viewHolder = AppealListVH.getViewHolder(parent)
            TYPE_PROGRESS_BAR -> viewHolder = ProgressBarVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: AppealItemVH, position: Int) {
        val item = getItem(position)
        // Every holder receives the same four arguments through the base bind, whether or not it
        // uses them.
        holder.bind(item, position, navController, viewModel)

    }

    class AppealListVH(private val binding: RvSupportListItemBinding) : AppealItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): AppealListVH {
                val binding =
                    RvSupportListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AppealListVH(binding)
            }
        }

        override fun bind(
            item: SupportAppealItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel
        ) {
            // AppealListVH is created only for TYPE_APPEAL, and getItemViewType returns that only
            // for SupportAppeal, so the cast holds. It also smart-casts item for the rest of bind.
            item as SupportAppeal
            val itemView = binding.root.context
            val colorInWork = ContextCompat.getColor(itemView, R.color.orange)
            val colorResolved = ContextCompat.getColor(itemView, R.color.text_green)

            // Status is compared with localized string resources, so it matches only text in the
            // current locale. Any other status is shown as the in-work text on an orange badge,
            // replacing the raw value.
            when (item.status) {
                itemView.getString(R.string.inWork) -> {
                    updateStatus(item.status, colorInWork)
                }
                itemView.getString(R.string.resolved) -> {
                    updateStatus(item.status, colorResolved)
                }
                else -> {
                    updateStatus(itemView.getString(R.string.inWork), colorInWork)
                }
            }

            with(binding) {

                // Если ответ не пустой, то показываем приходящее поле "answered", в любом другом случае - скрываем точку
                if (item.answer.isNotEmpty()) {
                    dotStatus.visibility = if (item.answered) View.INVISIBLE else View.VISIBLE
                } else dotStatus.invisible()


                title.text = item.title

                // The date is formatted twice from the same millis. This keeps the value passed to
                // getSpannableString identical to the text inserted into dateString, which its
                // length arithmetic relies on.
                val dateString = itemView.getString(R.string.dateSending, item.date.getDateWithLetter())
                val idString = itemView.getString(R.string.numberAppealSupport, item.id)
                dataSend.text = getSpannableString(itemView, dateString, item.date.getDateWithLetter())
                number.text = getSpannableString(itemView, idString, item.id)

                // A tap opens the detail screen, passing the appeal id under EXTRA_APPEAL_ID.
                root.setOnClickListener {
                    navController.navigate(
                        R.id.action_fragmentAppealList_to_fragmentAppealDetail,
                        Bundle().apply {
                            putString("EXTRA_APPEAL_ID", item.id)
                        }
                    )
                }
            }
        }

        /**
         * This colors the label that comes before value and assumes value sits at the very end of
         * string. Example: a 20-character string ending in a 6-character value gives end 14, so
         * characters 0 to 13 are colored and the last 6 keep the default color.
         */
        private fun getSpannableString(
            ctx: Context,
            string: String,
            value: String,
        ): SpannableString {
            val start = 0
            val end = string.length - value.length
            val range = start..end
            val span = SpannableString(string)
            // range.endInclusive is passed as setSpan's exclusive end, so the character at end is
            // not colored. With INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span but
            // text at the end does not.
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.take_text_color)),
                range.start,
                range.endInclusive,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }

        /**
         * Tinting the background recolors the badge's existing drawable instead of replacing it.
         */
        private fun updateStatus(status: String, color: Int) {
            binding.status.text = status
            binding.status.backgroundTintList = ColorStateList.valueOf(color)
        }

        /**
         * The Long is read as epoch milliseconds by Date. MMMM gives the full month name in the
         * device's default locale.
         */
        private fun Long.getDateWithLetter(): String =
            SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(Date(this))
        
    }

    /**
     * Loading row shown for SupportAppealShowMore. Its bind is empty because the layout only shows
     * a progress bar.
     */
    class ProgressBarVH(binding: LayoutProgressBarBinding) : AppealItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): ProgressBarVH {
                val binding =
                    LayoutProgressBarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ProgressBarVH(binding)
            }
        }

        override fun bind(
            item: SupportAppealItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel
        ) {

        }
    }

    /**
     * Both checks use equality, so an appeal whose fields changed is not treated as the same item
     * and is diffed as a removal plus an insertion rather than an in-place update.
     */
    class DiffCallback : DiffUtil.ItemCallback<SupportAppealItem>() {
        override fun areItemsTheSame(oldItem: SupportAppealItem, newItem: SupportAppealItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SupportAppealItem, newItem: SupportAppealItem): Boolean {
            return oldItem == newItem
        }
    }


    /**
     * Shared base that lets onBindViewHolder call bind without knowing which kind of row it holds.
     */
    sealed class AppealItemVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: SupportAppealItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel
        )
    }

    /**
     * These are the values returned by getItemViewType; they only need to differ from each other.
     */
    companion object {
        const val TYPE_APPEAL = 1
        const val TYPE_PROGRESS_BAR = 2
    }
}
