/*
 * Shows shops as a list of cards, each with a short and a full address, an optional schedule and
 * phone, and a back button when a shop is selected. The adapter passes the shared ShopsViewModel
 * to each holder on bind. The holder wires the dial, select and back clicks to that view model,
 * and reports a dialog height once the card has a measured size. Rows are diffed by shop id, then
 * by equality.
 */
package ru.talvito.boobl.presentation.adapters

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvShopItemBinding
import ru.talvito.boobl.models.CityWithShops
import ru.talvito.boobl.models.Shop
import ru.talvito.boobl.presentation.fragments.shops.ShopsViewModel

/**
 * The view model is the only state the holders share; each holder also keeps this adapter so it
 * can read itemCount when it sizes the dialog.
 */
class ShopListAdapter(private val shopVM: ShopsViewModel): ListAdapter<Shop, ShopListAdapter.ShopVH>(ShopDiffUtilCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopVH {
        return ShopVH.getViewHolder(parent, this)
    }

    override fun onBindViewHolder(holder: ShopVH, position: Int) {
        val currentItem = getItem(position)
        holder.bind(currentItem, shopVM)
    }



    class ShopVH(private val binding: RvShopItemBinding, private val adapter: ShopListAdapter): RecyclerView.ViewHolder(binding.root) {


        fun bind(shop: Shop, shopVM: ShopsViewModel) {
            binding.shortShopAddress.text = shop.addressTitle
            binding.fullShopAddress.text = shop.address
            binding.schedule.text = itemView.context.getString(R.string.workTimeShop, shop.schedule)
            // Schedule and phone rows become GONE when their value is null or blank, so no empty
            // label is left on the card.
            binding.scheduleContainer.visibility = if(!shop.schedule.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.phone.text = shop.phone
            binding.phoneContainer.visibility = if(!shop.phone.isNullOrBlank()) View.VISIBLE else View.GONE
            // A selected shop hides the divider and shows the back button, and an unselected one
            // does the reverse; both are set on every bind because recycled views keep their old
            // visibility.
            binding.divider.visibility = if(!shop.isSelected) View.VISIBLE else View.GONE
            binding.backBtn.visibility = if(!shop.isSelected) View.GONE else View.VISIBLE



            binding.phone.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                itemView.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${shop.phone}")))
            }


            // A height can only be read after layout. If the card is already measured and no
            // layout is pending, the height is reported now; otherwise it is reported on the first
            // layout change. With a single shop the dialog fits that card, so a 300 px card plus a
            // 24 px largeMargin gives 324. With more shops the fixed shopsPeekHeight is used, and
            // getDimension's float is truncated by toInt.
            if(binding.root.isLaidOut && !binding.root.isLayoutRequested) {
                shopVM.setHeightDialog(
                    if (adapter.itemCount == 1) binding.root.height + itemView.context.resources.getDimension(R.dimen.largeMargin).toInt()
                    else itemView.context.resources.getDimension(R.dimen.shopsPeekHeight).toInt()
                )
            } else {
                binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so it reports once for this bind
                        // instead of on every later relayout.
                        view?.removeOnLayoutChangeListener(this)
                        val st = if (adapter.itemCount == 1) binding.root.height + itemView.context.resources.getDimension(R.dimen.largeMargin).toInt()
                        else itemView.context.resources.getDimension(R.dimen.shopsPeekHeight).toInt()
                        shopVM.setHeightDialog(st)
                    }
                })
            }

            binding.root.setOnClickListener {
                // Clicking loads the shop and moves the camera to it as a shop click; an unknown
                // city name is sent as an empty string.
                shopVM.getShop(shop.id)
                shopVM.sendMoveCameraEvent(CityWithShops(
                    shopVM.getSelectedCity()?.cityName ?: "",
                    shop.cityCode,
                    shop.latitude,
                    shop.longitude,
                    shop.zoom
                ),
                    isShopClick = true
                )

            }

            binding.backBtn.setOnClickListener {
                shopVM.backToShopList()
            }

        }



        companion object{
            fun getViewHolder(parent: ViewGroup, adapter: ShopListAdapter): ShopVH{
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = RvShopItemBinding.inflate(layoutInflater, parent, false)
                return ShopVH(binding, adapter)
            }
        }
    }

    class ShopDiffUtilCallback: DiffUtil.ItemCallback<Shop>() {

        /**
         * Identity is the shop id, so a shop whose fields change is animated as an update rather
         * than as a removal and an insertion.
         */
        override fun areItemsTheSame(oldItem: Shop, newItem: Shop): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Contents are compared with Shop.equals, so any difference it detects rebinds the row.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Shop, newItem: Shop): Boolean {
            return oldItem == newItem
        }

    }


}
