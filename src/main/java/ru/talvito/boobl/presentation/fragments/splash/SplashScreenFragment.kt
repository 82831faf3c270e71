/*
 * Shows a splash screen while the main page loads, and opens the main screen no sooner than
 * SPLASH_SCREEN_MIN_TIME after the animation started. The view is inflated with fullscreen system
 * UI. Observers on the activity-shared MainPageViewModel are attached once the view exists. Each
 * onStart hides the bottom navigation, starts the rotating background and stepped progress,
 * records the start time and requests the load. Success leads to navigation, and errors open an
 * InfoDialog whose buttons retry or send an exit event that finishes the activity.
 */
package ru.talvito.boobl.presentation.fragments.splash

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import java.util.Timer
import java.util.TimerTask
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSplashScreenBinding
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.mainPage.MainPageViewModel
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState

class SplashScreenFragment : Fragment() {

    /*---Properties---*/
    private val activityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory runs only when the activity holds no MainPageViewModel yet, so other fragments
     * asking for it at activity scope get this same instance.
     */
    private val mainVM: MainPageViewModel by activityViewModels {
        MainPageViewModel.Factory(
            activityVM
        )
    }
    private lateinit var binding: FragmentSplashScreenBinding

    /*---Animation---*/
    private lateinit var animator: ValueAnimator

    /*---Tools---*/
    private var timeStart: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashScreenBinding.inflate(inflater, container, false)

        // Determinate mode is required for the values passed to setProgressCompat to show.
        binding.progressIndicator.isIndeterminate = false

        setupSystemUi()

        return binding.root
    }

    /**
     * Функция по заданию прогресса.
     *
     * Каждые 0.3 с. значение индикатора повышается на 20%.
     */
    private fun setProgress() {
        // The first tick fires at once with 20, so 100 is reached on the fifth tick at about 1200
        // ms, before the 3000 ms minimum ends.
        var progress = 0
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                progress += 20
                // Copied so the posted block shows this tick's value rather than whatever progress
                // holds when it runs.
                val value = progress
                // TimerTask runs on the Timer's own thread, so the view is updated through the
                // main looper.
                Handler(Looper.getMainLooper()).post {
                    binding.progressIndicator.setProgressCompat(value, true)
                }
                if (progress >= 100) {
                    timer.cancel()
                }
            }
        }, 0, 300)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
    }

    override fun onStart() {
        super.onStart()

        // The host must be MainActivity, otherwise this cast throws.
        val activity = requireActivity() as MainActivity
        activity.hideBNV()

        startAnimation()

        // The load is requested on every start, so coming back to this screen loads again.
        mainVM.loadMainScreen()
    }

    /**
     * Функция по установки наблюдателей
     */
    private fun setObservers() {
        // Tied to the view lifecycle, so observers are removed when the view is destroyed.
        mainVM.networkState.observe(viewLifecycleOwner, networkStateEventObserver)
        mainVM.exitEvent.observe(viewLifecycleOwner) { requireActivity().finish() }
    }

    /**
     * Наблюдатель за состоянием загрузки главной страницы.
     */
    private val networkStateEventObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * Переход на главный экран после успешной загрузки, но не раньше минимального времени показа заставки.
     */
    private fun onNetworkSuccess() {
        val now = System.currentTimeMillis()

        // Example: a success 1200 ms after timeStart waits 3000 - 1200 = 1800 ms more; a success
        // at 3500 ms navigates at once.
        if (now - timeStart >= SPLASH_SCREEN_MIN_TIME) {
            goToMainFragment()
        } else {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    goToMainFragment()
                },
                SPLASH_SCREEN_MIN_TIME - (now - timeStart)
            )
        }
    }

    private fun goToMainFragment() {
        try {
            // navigate throws when the current destination has no such action, for instance after
            // the splash screen was already left, so the error is only logged.
            findNavController().navigate(R.id.action_splashScreenFragment_to_mainFragment)
        } catch (ex: Exception) {
            App.log("Exception while moving from splash screen.")
        }
    }

    /**
     * Обработка ошибки на сервере.
     */
    private fun onServerError() {
        // Both ways of closing this dialog send the exit event, so the activity always finishes.
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { mainVM.sendExitEvent() },
            onDismissNotByButton = { mainVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * Обработка ошибки сети.
     */
    private fun onNetworkFailure() {
        // The first lambda retries the load, which feeds a new state into the same observer; the
        // other two send the exit event.
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            { mainVM.loadMainScreen() },
            { mainVM.sendExitEvent() },
            { mainVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * Функция по запуску анимации и получения времени начала.
     */
    private fun startAnimation() {
        // One full turn every 8000 ms at constant speed, repeated until cancelled.
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 8000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                binding.background.rotation = it.animatedValue as Float
            }
        }

        // Set on each start, so the minimum display time is counted from the latest onStart.
        timeStart = System.currentTimeMillis()

        animator.start()

        setProgress()
    }

    /**
     * Функция установки настроек для страницы.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // A fully transparent status bar lets the background show under it.
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
    }

    override fun onStop() {
        super.onStop()

        // Stops the rotation; the next onStart builds a new animator.
        animator.cancel()
    }

    companion object {
        /**
         * Milliseconds.
         */
        const val SPLASH_SCREEN_MIN_TIME = 3000L
    }
}
