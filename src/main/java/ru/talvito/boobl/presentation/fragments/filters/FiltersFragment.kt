/*
 * Shows the filters held by an activity-scoped FiltersViewModel in a list and lets the user apply
 * them to the showcase or leave. Network state events from that view model drive the screen.
 * Loading shows a blocker and a progress bar. Success fills the adapter and labels the apply
 * button with the product count. Errors show a dialog whose every exit sends an exit event, and
 * that event pops the back stack. The companion view model is set before the list and observers
 * are set up, and onDestroy resets the network state that onStart checks.
 */
package ru.talvito.boobl.presentation.fragments.filters

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFiltersBinding
import ru.talvito.boobl.models.Filter
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.FiltersAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity

class FiltersFragment : Fragment() {

    private lateinit var binding: FragmentFiltersBinding

    /**
     * All four view models are scoped to the activity and created lazily. The factory is used only
     * when the activity has no ShowcaseViewModel yet, so it can depend on mainActivityVM and
     * cartVM declared below.
     */
    private val showcaseViewModel: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }
    private val filtersVM: FiltersViewModel by activityViewModels()

    /**
     * Kept on the fragment rather than the view, so the same adapter is reattached after the view
     * is recreated. onDestroyView only detaches it from the RecyclerView.
     */
    private var adapter: FiltersAdapter? = null

    // Обсерверы
    private val exitEventObserver = EmptyEvent.EventObserver {
        // Закрываем фрагмент
        findNavController().popBackStack()
    }

    /**
     * The filter carried by the event is not read here, because the values screen navigated to is
     * opened with no arguments.
     */
    private val allValuesClickedEventObserver = EventObserver<Filter> {
        findNavController().navigate(R.id.action_filtersFragment_to_fragmentFilterValues)
    }

    /**
     * Range prices are cleared in the attached adapter before the view model resets its filters.
     * Returning true marks the click as handled.
     */
    private val onMenuItemClicked = { item: MenuItem ->
        if (item.itemId == R.id.clearAllFilters) {
            (binding.recyclerView.adapter as FiltersAdapter).resetRangePrices()
            filtersVM.resetFilters()
        }
        true
    }

    /**
     * The loader is visible only for LOADING, and every other state hides it. States other than
     * the three listed only toggle the loader.
     */
    private val networkStateEventObserver = EventObserver<NetworkState> { networkState ->
        // Переключаем анимацию загрузки
        setupLoader(networkState == NetworkState.LOADING)
        // Обработка сетевых ошибок
        when (networkState) {
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Инициализируем ViewBinding
        binding = FragmentFiltersBinding.inflate(inflater, container, false)
        // Управляем прозрачностью системных полос
        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Передаем VM showcase'а
        filtersVM.setCompanionViewModel(showcaseViewModel)
        // Инициализируем RecyclerView
        setupRecyclerView()
        // Настраиваем наблюдателей
        setObservers()
        // Инициализируем нажатия
        setListeners()
    }

    /**
     * A null value (no event yet) also counts as not SUCCESS and starts initialize(). Both
     * branches then call onServerSuccess, which renders whatever list and count the view model
     * holds at that moment.
     */
    override fun onStart() {
        super.onStart()
        // Если прошлая загрузка не увенчалась успехом
        if (filtersVM.networkState.value?.peekContent() != NetworkState.SUCCESS) {
            // Необходимо загрузить фильтры
            filtersVM.initialize()
            onServerSuccess()
        } else {
            // Загружать нет необходимости, поэтому необходимо отобразить данные
            onServerSuccess()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Очищаем stars layout
        binding.stars.onDestroyView()
        // Открепляем адаптер от RecyclerView
        binding.recyclerView.adapter = null
    }

    /**
     * onStart reloads whenever the stored state is not SUCCESS. Because the view model outlives
     * this fragment, this reset decides whether the next instance reloads.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Сбрасываем состояние выполнения сетевого запроса
        filtersVM.resetNetworkState()
    }

    // Методы для инициализации компонентов
    private fun setListeners() {
        // Обработка нажатия на кнопку навигации и зачистки фильтров
        binding.apply {
            toolbar.apply {
                setNavigationOnClickListener { findNavController().popBackStack() }
                setOnMenuItemClickListener { true }
                // This call replaces the listener set on the previous line, so only
                // onMenuItemClicked handles menu clicks.
                setOnMenuItemClickListener(onMenuItemClicked)
            }
            apply.setOnClickListener { onShowMoreButtonClicked() }
            // The empty listener makes the blocker consume taps while it is visible during
            // loading, so views beneath it get no input.
            blocker.setOnClickListener {}
        }
    }

    private fun onShowMoreButtonClicked() {
        // With zero products the press is ignored and the screen stays open. onServerSuccess also
        // disables the button in that case.
        if (filtersVM.productsCount > 0) {
            // Сохраняем обновленные фильтры
            filtersVM.setFiltersToCompanion()
            // Закрываем данный фрагмент
            findNavController().popBackStack()
        }
    }

    private fun setObservers() {
        // Регистрация наблюдателей
        filtersVM.apply {
            networkState.observe(viewLifecycleOwner, networkStateEventObserver)
            exitEvent.observe(viewLifecycleOwner, exitEventObserver)
            allValuesClickedEvent.observe(viewLifecycleOwner, allValuesClickedEventObserver)
        }
    }

    private fun setupLoader(isLoading: Boolean) {
        // Переключаем прогресс-бар
        binding.apply {
            // The blocker and progress bar are always shown together, and the apply button is
            // always in the opposite state.
            blocker.visibility = if (isLoading) View.VISIBLE else View.GONE
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            // Переключаем видимость кнопки применения фильтров на противоположную анимации загрузки
            apply.visibility = if (isLoading) View.GONE else View.VISIBLE
        }
    }

    // Методы обработки состояния загрузки
    private fun onServerSuccess() {
        // Выключаем анимацию загрузки
        setupLoader(false)
        // Устанавливаем модифицированные данные в адаптер
        adapter?.submitList(filtersVM.filtersList)
        // Формируем текст кнопки, количество товаров выделяем полупрозрачным цветом
        val productsCount = filtersVM.productsCount
        // With no products the plain label is used, since the count suffix is only formatted when
        // there is something to show.
        if (productsCount == 0) {
            binding.apply.text = getString(R.string.buttonApplyFilters)
        } else {
            getString(R.string.buttonApplyFiltersWithCount, productsCount.toString()).let {
                binding.apply.text = SpannableStringBuilder(it).apply {
                    val color = ContextCompat.getColor(requireActivity(), R.color.white_alpha_50)
                    // The span covers the last N characters, where N is the digit count. For a
                    // count of 125 these are the final 3 characters, so only the number is dimmed
                    // when the format places it at the end. The builder's length equals it.length
                    // here.
                    setSpan(
                        ForegroundColorSpan(color),
                        it.length - productsCount.toString().length,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // Включаем кнопку применения фильтров
        binding.apply.isEnabled = filtersVM.productsCount != 0
    }

    /**
     * Both the OK button and any other dismissal send the exit event, so the screen always closes
     * after a server error. The tag is the same one onNetworkFailure uses.
     */
    private fun onServerError() {
        // Отображаем диалог
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { filtersVM.sendExitEvent() },
            onDismissNotByButton = { filtersVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    private fun onNetworkFailure() {
        // Отображаем диалог
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { filtersVM.sendExitEvent() },
            onDismissNotByButton = { filtersVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * Draws the layout under a transparent status bar and compensates by hand. The app bar is made
     * taller by the status bar height, and the toolbar is pushed down by the same amount.
     */
    private fun setupSystemUi() {
        // Включаем прозрачность для системных полос
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor =
            Color.parseColor("#00000000")
        // Устанавливаем размеры appBarLayout
        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        // getDimension returns pixels as a float. For example, a toolbar of 147.0 px plus a 63 px
        // status bar gives an app bar 210 px tall after toInt truncation.
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        val lp = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (toolbarHeight + statusBarHeight).toInt()
        )
        binding.appBarLayout.layoutParams = lp
        // Устанавливаем отступ для toolbar'а
        (binding.toolbar.layoutParams as FrameLayout.LayoutParams)
            .setMargins(0, statusBarHeight, 0, 0)
    }

    private fun setupRecyclerView() {
        // Инициализируем адаптер если он не был инициализирован ранее
        if (adapter == null)
            // The adapter is created once with the view model it reports to, and later views reuse
            // it.
            adapter = FiltersAdapter(filtersVM)

        // Прикрепляем адаптер к RecyclerView
        binding.recyclerView.adapter = adapter
    }

    companion object {
        const val EXTRA_FROM_BRAND = "extra_from_brand"
        const val EXTRA_WHERE_FROM = "extra_where_from"
    }
}
