/*
 * Shows notifications in a RecyclerView, styling each row by its read state and marking an unread
 * one as read when it is tapped. ListAdapter diffs submitted lists with
 * NotificationDiffUtilCallback and creates rows through NotificationVH.getViewHolder. On bind,
 * each row gets the view model, its position, the current item count and the shared click
 * callback. Tapping an unread row calls the view model before the callback, while a read row goes
 * straight to the callback.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvNotificationBinding
import ru.talvito.boobl.models.Notification
import ru.talvito.boobl.presentation.fragments.notifications.NotificationsViewModel

class NotificationsAdapter(
    private val notificationVM: NotificationsViewModel,
    private val onClick: (Notification) -> Unit
) :
    ListAdapter<Notification, NotificationsAdapter.NotificationVH>(NotificationDiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationVH {
        return NotificationVH.getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: NotificationVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, notificationVM, position, itemCount, onClick)
    }


    class NotificationVH(
        private val binding: RvNotificationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Both colors are resolved once per holder from the item view's context and reused on
         * every rebind.
         */
        private val unreadColor =
            ContextCompat.getColor(this.itemView.context, R.color.textColor)
        private val readColor =
            ContextCompat.getColor(this.itemView.context, R.color.take_text_color)


        /**
         * Every visual property is set in both branches on each call, because a recycled holder
         * keeps whatever the previous item left on it.
         */
        fun bind(
            notification: Notification, notificationVM: NotificationsViewModel,
            position: Int, itemCount: Int,
            onClick: (Notification) -> Unit
        ) {
            notification.run {
                binding.title.text = title
                binding.message.text = message
                binding.date.text = date


                binding.title.setTextColor(if (isRead) readColor else unreadColor)
                binding.message.setTextColor(if (isRead) readColor else unreadColor)
                binding.indicator.setBackgroundResource(
                    if (isRead) R.drawable.bg_notification_read else R.drawable.bg_notification_unread
                )

                // The listener captures isRead as it was at this bind, so each tap on a row bound
                // as unread sends a single-id list to the view model and then calls onClick, until
                // the row is rebound with new data.
                binding.root.setOnClickListener {
                    if (!isRead) {
                        notificationVM.setNotificationsIsRead(listOf(id))
                        onClick.invoke(notification)
                    } else {
                        onClick.invoke(notification)
                    }
                }

            }

            // Only the last row hides its divider: with itemCount 5, position 4 gives GONE, and
            // positions 0 to 3 stay VISIBLE.
            binding.divider.visibility =
                if (position != itemCount - 1) View.VISIBLE else View.GONE
        }



        companion object {
            fun getViewHolder(parent: ViewGroup): NotificationVH {
                // The false argument inflates without attaching to parent, because RecyclerView
                // adds the row itself.
                val binding = RvNotificationBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NotificationVH(binding)
            }
        }
    }

    class NotificationDiffUtilCallback : DiffUtil.ItemCallback<Notification>() {
        override fun areItemsTheSame(
            oldItem: Notification,
            newItem: Notification
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: Notification,
            newItem: Notification
        ): Boolean = oldItem.id == newItem.id
    }

}
