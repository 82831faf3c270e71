package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderShopBinding
import ru.talvito.boobl.databinding.LayoutShopBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.PickupPointAdapter

/**
 * Фрагмент, отображающий данные о магазине, в выбранном покупателем, пункте выдачи.
 *
 * @property mainActivityVM viewModel главной Activity.
 * @property makeOrderVM viewModel оформления заказа.
 */
class ShopFragment : Fragment() {
    private lateinit var binding: FragmentMakeOrderShopBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory needs the activity ViewModel, so mainActivityVM is resolved before this one.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMakeOrderShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Устанавливает слушателей LiveData и UI.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    /**
     * Устанавливает слушателей LiveData из {@link #makeOrderVM}.
     */
    private fun setObservers() {
        // Using viewLifecycleOwner stops updates when the view is destroyed, so binding is never
        // touched after that.
        makeOrderVM.shop.observe(viewLifecycleOwner) { onPickupPointChanged(it) }
    }

    /**
     * Колбек изменения выбранного пункта выдачи из {@link #makeOrderVM}.
     * Если пункт выдачи не выбран, скрывает данные о нем и отображает кнопку
     * выбора магазина. В противном случае выводит данные о пункте выдачи и
     * отображает кнопку смены пункта выдачи.
     *
     * @param pickupPoint выбранный пункт выдачи. Если ни один пункт выдачи
     * не выбран, то принимает значение {@code null}.
     */
    private fun onPickupPointChanged(pickupPoint: PickupPoint?) {
        if (pickupPoint == null) {
            hidePickupPoint()
            binding.changeShopButton.text = getString(R.string.buttonSelectShop)
        } else {
            showPickupPoint(pickupPoint)
            binding.changeShopButton.text = getString(R.string.buttonSelectAnotherShop)
        }
    }

    /**
     * Скрывает данные о выбранном пункте выдачи.
     */
    private fun hidePickupPoint() {
        binding.shopContainer.removeAllViews()
    }

    /**
     * Отображает данные о выбранном пункте выдачи и его расписание.
     * @param pickupPoint выбранный пункт выдачи.
     */
    private fun showPickupPoint(pickupPoint: PickupPoint) {
        val layoutInflater = this.layoutInflater
        // Passing false to inflate keeps the view unattached; it is added to the container by hand
        // below.
        val binding = LayoutShopBinding.inflate(layoutInflater, this.binding.shopContainer, false)
        val holder = PickupPointAdapter.PickupPointVH(binding, null, makeOrderVM)
        holder.bind(pickupPoint) { /* nothing to do */ }
        holder.hideButtonAndDivider()
        holder.showSchedule(pickupPoint.schedule)

        // The old card is removed right before the new one is added, so the container holds at
        // most one pickup point card on every change.
        this.binding.shopContainer.removeAllViews()
        this.binding.shopContainer.addView(holder.itemView)
    }

    /**
     * Устанавливает слушателей пользовательского интерфейса.
     */
    private fun setListeners() {
        val shopButton = binding.changeShopButton
        shopButton.setOnClickListener {
            // With an empty shop list the map screen is not opened; the user only sees a short
            // toast.
            if (makeOrderVM.shops.isEmpty()) {
                val errorMessage = getString(R.string.toastNoShopsInMakingOrder)
                Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The map mode is set before navigating, so the pickup point screen opens in shop
            // mode.
            makeOrderVM.mapMode = MakeOrderViewModel.MapMode.SHOPS
            findNavController().navigate(R.id.action_makeOrderFragment_to_pickupPointFragment)
        }
    }

    /**
     * Декоратор для [RecyclerView], отображающего товар в маленьких карточках.
     */
    class MiniProductsItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            val resources = App.getInstance().resources
            val position = parent.getChildAdapterPosition(view)
            // Without an adapter maxIndex is -1, which a valid position never equals, so no card
            // gets the right normalMargin.
            val maxIndex = (parent.adapter?.itemCount ?: 0) - 1
            val normalMargin = resources.getDimension(R.dimen.normalMargin).toInt()
            val tinyMargin = resources.getDimension(R.dimen.tinyMargin).toInt()

            // getChildAdapterPosition returns a negative value for a view that no longer has an
            // adapter position, so no offsets are set for it.
            if (position < 0) {
                return
            }

            // Neighbouring cards each get half of tinyMargin, so the gap between two cards adds up
            // to one tinyMargin; the first card gets normalMargin on the left. E.g. normalMargin
            // 16 and tinyMargin 8 give 16|4 for the first card and 4|4 for middle ones.
            val leftDecorator = if (position == 0) normalMargin else tinyMargin / 2
            // With a single item, position 0 is also maxIndex, so that card gets normalMargin on
            // both sides.
            val rightDecorator = if (position == maxIndex) normalMargin else tinyMargin / 2

            outRect.set(leftDecorator, 0, rightDecorator, 0)
        }
    }
}
