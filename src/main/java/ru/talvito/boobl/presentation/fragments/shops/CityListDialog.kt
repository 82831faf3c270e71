/*
 * Bottom sheet that lists cities from the shared ShopsViewModel. On a tap it pushes the chosen
 * city into that model as a shop filter, a camera move and a toolbar title, then closes. Both view
 * models are scoped to the host activity, so a screen observing them sees these updates after the
 * sheet is gone.
 */
package ru.talvito.boobl.presentation.fragments.shops

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.models.CityWithShops
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShopCityAdapter

/**
 * The cities that have shops; choosing one shows its shops, moves the map there and names it in
 * the toolbar.
 */
class CityListDialog : BottomSheetDialogFragment() {

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Because this model is activity-scoped, the factory runs only when no instance exists yet.
     * Otherwise the sheet gets the same ShopsViewModel the rest of the activity uses.
     */
    private val shopVM: ShopsViewModel by activityViewModels {
        ShopsViewModel.ShopsViewModelFactory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_shop_city_list, container, false)
        // The city list is read once here, when the view is created.
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter =
            ShopCityAdapter({ city -> onCityClick(city) }, shopVM.getAllCityList())
        view.findViewById<MaterialToolbar>(R.id.toolbar)!!.setNavigationOnClickListener { dismiss() }
        return view
    }

    /**
     * All three updates go to the shared model before dismiss, so they outlive this fragment once
     * it is torn down.
     */
    private fun onCityClick(city: CityWithShops) {
        shopVM.setShops(city.cityCode)
        shopVM.sendMoveCameraEvent(city)
        shopVM.sendToolbarEvent(city.cityName)
        dismiss()
    }
}
