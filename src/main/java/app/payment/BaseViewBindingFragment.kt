/*
 * Gives each subclass a view model and a view binding tied to the fragment lifecycle. onAttach
 * runs injectDependencies before anything else, so viewModelFactory is set by the time onCreate
 * builds the view model through ViewModelProvider. Every lifecycle callback then forwards the
 * matching event to the view model after the super call. onCreateView stores the binding from
 * createBinding, and onViewCreated runs setupViews and then setupObservers.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import javax.inject.Inject

internal abstract class BaseViewBindingFragment<VM : app.payment.BaseViewModel3, B : ViewBinding> : Fragment() {

    /**
     * Null until onCreateView assigns it; nothing here clears it again.
     */
    private var _binding: B? = null

    /**
     * Throws ViewBindingAccessException.INSTANCE when read before onCreateView, or when
     * createBinding returned null.
     */
    protected val binding get() = _binding ?: throw ViewBindingAccessException.INSTANCE

    protected lateinit var viewModel: VM

    protected abstract val viewModelClass: Class<VM>

    @Inject
    protected lateinit var viewModelFactory: app.payment.ViewModelFactory2<VM>

    /**
     * The default returns null, so a subclass that does not override it makes onCreateView throw
     * when it reads binding.root.
     */
    protected open fun createBinding(): B? = null

    protected open fun onBindingReady() = Unit

    protected abstract fun injectDependencies()

    protected open fun setupViews() = Unit

    protected open fun setupObservers() = Unit

    final override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so that the lateinit viewModelFactory exists
        // before onCreate reads it.
        injectDependencies()
        super.onAttach(context)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is assigned only here; every later lifecycle callback reads it.
        viewModel = ViewModelProvider(this, viewModelFactory).get(viewModelClass)
        viewModel.onLifecycleEvent(app.payment.BaseViewModel3.LifecycleEvent.OnCreate)
    }

    final override fun onDestroy() {
        super.onDestroy()
        viewModel.onLifecycleEvent(app.payment.BaseViewModel3.LifecycleEvent.OnDestroy)
    }

    final override fun onPause() {
        super.onPause()
        viewModel.onLifecycleEvent(app.payment.BaseViewModel3.LifecycleEvent.OnPause)
    }

    final override fun onResume() {
        super.onResume()
        viewModel.onLifecycleEvent(app.payment.BaseViewModel3.LifecycleEvent.OnResume)
    }

    /**
     * Unlike the other callbacks, onStart and onStop are not final; an override that skips super
     * drops the OnStart or OnStop event.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onLifecycleEvent(app.payment.BaseViewModel3.LifecycleEvent.OnStart)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onLifecycleEvent(app.payment.BaseViewModel3.LifecycleEvent.OnStop)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding()
        // onBindingReady runs after _binding is set and before the root view is handed back.
        return binding.root.also { onBindingReady() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observers are attached, so observers can already touch the
        // configured views.
        setupViews()
        setupObservers()
    }
}
