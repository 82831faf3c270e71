/*
 * Runs a payment page in a WebView and turns its navigations into app actions. onCreate copies the
 * start URL from the arguments into WebViewViewModel. onStart loads it with a PayWebViewClient
 * built from two bundled certificates. The client keeps each navigation in the WebView, hands it
 * to a bank app, or ends the flow. Ending raises setPaymentEvent on the activity-scoped view model
 * and pops the back stack. When a bank app was opened, goBackStack makes onResume end the flow
 * once the user returns. Keyboard height changes resize the WebView so its content stays above the
 * keyboard.
 */
package ru.talvito.boobl.presentation.fragments.webview

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.internal.tls.OkHostnameVerifier

import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.FragmentWebviewBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoTypeDialog
import ru.talvito.boobl.utils.KeyboardHeightProvider
import ru.talvito.boobl.utils.amSendPurchaseEvent
import ru.talvito.boobl.utils.dText
import ru.talvito.boobl.utils.findNavControllerSafely
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class WebViewFragment : Fragment() {

    private lateinit var binding: FragmentWebviewBinding
    /**
     * Scoped to the activity, so the payment event outlives this fragment's pop and reaches
     * observers elsewhere.
     */
    private val viewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the fragment; holds urlLink, goBackStack and the bank link list across fragment
     * restarts.
     */
    private val wVVM: WebViewViewModel by viewModels()

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_ORDER_ID = "extra_order_id"

        private const val ROOT_CERTIFICATE = "root"
        private const val SUB_CERTIFICATE = "sub"

        // These and the two lists below are matched with contains against the whole URL, so host
        // and surrounding query text don't matter. The order of the when branches in
        // shouldOverrideUrlLoading decides which list wins.
        private val SUCCESS_PAYMENT_URLS = listOf("/personal/orders/?success_pay=Y", "/order/?success_pay=Y")

        private val ERROR_PAYMENT_URLS = listOf("/personal/orders/?success_pay=N", "/order/?success_pay=N")

        private val ERROR_BNPL_PAYMENT_URL = listOf("/personal/orders/?success_pay=N", "/order/error.php?success_pay=N")

        // The order ties each raw resource name to its keystore alias, because initTrustStore
        // indexes back into this list.
        private val certNames = listOf(ROOT_CERTIFICATE, SUB_CERTIFICATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before setupSystemUi, which resizes appBarLayout.
        binding = FragmentWebviewBinding.inflate(inflater,container,false)
        setupSystemUi()
        setupWebView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        // Registered with viewLifecycleOwner, so the dispatcher drops it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        // The provider is not stored; it reports through listener.
        KeyboardHeightProvider(
            requireActivity(),
            requireActivity().windowManager,
            binding.root,
            listener
        )
    }

    /**
     * Falls back to 100 px when reading the activity's status bar height throws.
     */
    private fun getStatusBarHeight(): Int {
        return try {
            getMainActivity().statusBarHeightPx
        }catch (e: Exception){
            100
        }
    }

    /**
     * Null gives full height; any other value becomes the WebView's exact height in pixels.
     */
    private fun getLayoutParams(params: Int?): CoordinatorLayout.LayoutParams{
        return CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            params ?: CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
    }

    private val listener = object : KeyboardHeightProvider.KeyboardHeightListener{
        override fun onKeyboardHeightChanged(keyboardHeight: Int, keyboardOpen: Boolean, isLandscape: Boolean) {
            if (keyboardOpen){
                // Worked example: root 2000, app bar 200, keyboard 800 and status bar 80 give a
                // WebView 920 px tall.
                val marBottom = binding.root.height - binding.appBarLayout.height - keyboardHeight - getStatusBarHeight()
                binding.webView.layoutParams = getLayoutParams(marBottom).apply {
                    // A fresh LayoutParams carries no behavior, so it is reattached each time to
                    // keep the WebView laid out below the app bar.
                    behavior = AppBarLayout.ScrollingViewBehavior()
                }
                binding.appBarLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            }else{
                binding.webView.layoutParams = getLayoutParams(null).apply {
                    behavior = AppBarLayout.ScrollingViewBehavior()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new client and trust store are built on every start, so the raw certificate resources
        // are read again each time.
        binding.webView.webViewClient = PayWebViewClient(initTrustStore())
        // urlLink is cleared on the first intercepted navigation, so a later onStart does not
        // reload the start page.
        wVVM.urlLink?.let {
            binding.webView.loadUrl(it)
            binding.progressBar.visible()
        }
        binding.toolbar.title = getString(R.string.payOrderTitleWithoutNumber)
        // Paired with showBNV in onStop, so each start/stop cycle hides and restores it once.
        getMainActivity().hideBNV()
    }

    override fun onResume() {
        super.onResume()
        // После возврата из приложения банка завершаем процесс оплаты
        if (wVVM.goBackStack) {
            // Main dispatcher because completePaymentProcess touches navigation; the 600 ms delay
            // runs before the pop.
            CoroutineScope(Dispatchers.Main).launch {
                delay(600)
                completePaymentProcess()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        binding.progressBar.gone()
        getMainActivity().showBNV()
    }

    /**
     * Returns true so that shouldOverrideUrlLoading can use it as its result and keep the WebView
     * from loading the URL.
     */
    private fun completePaymentProcess(): Boolean {
        viewModel.setPaymentEvent()
        findNavControllerSafely()?.popBackStack()
        return true
    }

    private fun setupWebView(){
        // JavaScript is also needed for evaluateJavascript in getNavigateLinks.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
    }

    /**
     * Enabled from creation, so back never walks WebView history; every back press raises the
     * payment event and leaves.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            viewModel.setPaymentEvent()
            findNavController().popBackStack()
        }
    }

    private fun setListeners(){
        binding.toolbar.setNavigationOnClickListener {
            viewModel.setPaymentEvent()
            findNavController().popBackStack()
        }
    }

    private fun setupSystemUi(){
        // Content is drawn behind a transparent status bar. The app bar is then padded by the
        // status bar height: a 168 px toolbar and a 72 px status bar give a 240 px app bar with 72
        // px top padding.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        binding.appBarLayout.let{
            val statusBarHeight = getMainActivity().statusBarHeightPx
            val toolBarHeight = resources.getDimension(R.dimen.toolbarHeight)
            it.layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                (toolBarHeight + statusBarHeight).toInt()
            )
            it.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * The factory is initialised with a keystore that holds only the root and sub certificates, so
     * its trust managers accept chains anchored in those two.
     */
    private fun initTrustStore(): TrustManagerFactory {
        val cf = CertificateFactory.getInstance("X.509")
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).also { tmf ->
            certNames
                .map {
                    readPemCert(it)
                }.let { certs ->
                    KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                        // load(null, null) creates an empty keystore; entries can't be set before
                        // it.
                        load(null, null)
                        // map keeps order, so certs[index] matches certNames[index]; use closes
                        // each stream after the certificate is generated.
                        certs.forEachIndexed { index, _ ->
                            setCertificateEntry(certNames[index], certs[index].use(cf::generateCertificate))
                        }
                    }
                }.let {
                     tmf.init(it)
                }
        }
    }

    /**
     * The resource text goes through trimIndent, then marker removal, then base64 decoding.
     */
    private fun readPemCert(certName: String): InputStream {
        return getPemAsString(certName)
            .trimIndent()
            .fromPem()
    }

    private fun String.fromPem(): InputStream {
        return pemKeyContent(this).fromBase64String()
    }

    // Removes ---- Begin PUBLIC KEY ---- and similar lines
    private fun pemKeyContent(pemKeyContent: String): String {
        return pemKeyContent
            .replace("\\s+", "")
            .replace("\n", "")
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("-----BEGIN CERTIFICATE-----", "")
            .replace("-----END CERTIFICATE-----", "")
    }

    private fun String.fromBase64String(): InputStream {
        // Invalid base64 makes decode throw IllegalArgumentException, which nothing on the path up
        // to onStart catches.
        return ByteArrayInputStream(Base64.decode(this, Base64.NO_WRAP))
    }

    /**
     * getIdentifier returns 0 for a missing raw resource, and openRawResource then throws
     * NotFoundException. ISO_8859_1 maps each byte to one char, leaving ASCII PEM text unchanged.
     */
    private fun getPemAsString(certName: String): String {
        return resources.openRawResource(
            resources.getIdentifier(certName, "raw", requireActivity().packageName)
        ).readBytes().toString(Charsets.ISO_8859_1)
    }

    inner class PayWebViewClient(private val tmf: TrustManagerFactory) : WebViewClient() {
        /**
         * Only SSL_UNTRUSTED is reconsidered; a null error or any other error type leaves
         * allowedCert false and the load is cancelled.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            var allowedCert = false

            if (error != null && error.primaryError == SslError.SSL_UNTRUSTED) {
                try {
                    // Reflection reads the X509Certificate held privately inside SslCertificate.
                    // If the field is missing or of another type, the catch below shows a toast
                    // and the load is cancelled.
                    val certField = error.certificate.javaClass.getDeclaredField("mX509Certificate")
                    certField.isAccessible = true
                    val cert = certField.get(error.certificate) as X509Certificate
                    // The certificate is accepted if any X509TrustManager built from the "root"
                    // and "sub" resources validates it and it names the page's host. Only the leaf
                    // certificate is passed, so it must chain directly to one of those two entries.
                    val checkResult = tmf.trustManagers.any { trustManager ->
                        if (trustManager is X509TrustManager) {
                            try {
                                trustManager.checkServerTrusted(arrayOf(cert), "generic")
                                return@any true
                            } catch (e: Exception) {
                                // Игнорируем эту ошибку, пробуем следующий TrustManager
                            }
                        }
                        false
                    }
                    // Both must hold: a bundled trust manager accepted the certificate, and the
                    // certificate names the host of the failing URL.
                    allowedCert = checkResult && OkHostnameVerifier.verify(Uri.parse(error.url).host.orEmpty(), cert)
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(),"Ошибка верификации сертификата", Toast.LENGTH_SHORT).show()
                    // Ошибка верификации сертификата
                }
            }

            if (allowedCert) {
                handler?.proceed()
            } else {
                handler?.cancel()
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Проверяем, что страничка загружена полностью
            // Получаем html код
            if (url?.startsWith("https://pay.paygine.com/webapi/") == true) getNavigateLinks(view)
        }

        /**
         * Получаем коллекцию всех ссылок с образом https:// в них из всего HTML-кода
         * Запускаем код проверки улрок для редиректа с помощью регулярок
         */
        private fun getNavigateLinks(view: WebView?) {
            // evaluateJavascript delivers the HTML as a JSON-encoded string, so its quotes arrive
            // escaped; the regex still picks URLs out of it.
            view?.evaluateJavascript("document.documentElement.outerHTML"
            ) { result ->
                // Записываем список ссылок на банки в память приложения
                if (wVVM.checkUrlList()) {
                    wVVM.setUrlBanksSbpList(performRegex(result))
                }
            }
        }

        // Регулярка для получения всех ссылок с https в HTML-коде
        private fun performRegex(text: String): List<String> {
            val regex =
                Regex("""https://[-a-zA-Z0-9+&@#%?=~_|!:,.;]*[-a-zA-Z0-9+&@#%=~_|]""".trimIndent())
            return regex.findAll(text).map { it.value }.toList()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Hides the spinner once the page starts navigating on its own.
            binding.progressBar.gone()
            val url = request.url.toString()
            // Clearing urlLink keeps onStart from reloading the start URL later.
            wVVM.urlLink = null

            val urlBanksSbpList = wVVM.urlBanksSbpList
            // Bank links are handled only after a list has been stored. The Yandex Pay and Paygine
            // pages are tested first, so they stay in the WebView even when the list covers them.
            if (urlBanksSbpList != null) {
                if (url.contains("https://pay.yandex.ru/web/") ||
                    url.contains("https://pay.paygine.com/webapi/")
                ) {
                    return false
                }
                // Any stored link that appears as a substring of the URL sends it out to another
                // app.
                if (urlBanksSbpList.any { url.contains(it) }) return processSbpLink(url, view)
            }

            // Переходим по диплинкам СБП и Сбера, что бы иметь возможность сразу оплатить со смартфона
            return when {
                // The scheme prefixes are tested before the payment result paths, so a deeplink is
                // never read as a result.
                url.startsWith("bank") -> processSbpDeeplink(url,view)
                url.startsWith("sberpay") -> processSbpDeeplink(url,view)
                // Если в ссылке заказа content success_pay=Y
                SUCCESS_PAYMENT_URLS.any { url.contains(it) } -> {
                    // Analytics runs only when an order id argument exists, and it runs in the
                    // background without delaying the pop.
                    arguments?.getString(EXTRA_ORDER_ID)?.let { orderID -> sendPurchaseEvent(orderID) }
                    completePaymentProcess()
                }
                ERROR_PAYMENT_URLS.any{ url.contains(it) } -> {
                    InfoTypeDialog().apply {
                        setText(
                            dText(R.string.networkFailureDialogTitle),
                            dText(R.string.paymentError)
                        )
                        setButtonText(dText(R.string.back), null)
                    }.show(childFragmentManager, "info_type_dialog")
                    // True keeps the WebView on its current page with the dialog over it.
                    true
                }
                ERROR_BNPL_PAYMENT_URL.any{ url.contains(it) } -> completePaymentProcess()
                !url.startsWith("https") -> true // не обрабатываем другие нестандартные ссылки
                else -> false //для других ссылок разрешаем открытие в самом webview
            }
        }

        // Переходим по ссылке из списка банков и пытаемся открыть сценарий по СБП
        private fun processSbpLink(url: String, view: WebView): Boolean {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "text/html")
            startActivity(intent)
            // Проставляем признак, что мы перешли на страницу сценария или в приложение банка
            wVVM.goBackStack = true
            // Подстраховка от редиректов
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (fallbackUrl != null) {
                view.loadUrl(fallbackUrl)
            }
            // Always true, so the WebView never loads a bank link itself.
            return true
        }

        // Переходим по диплинку вида bank под найденный банк для оплаты, или sberpay
        private fun processSbpDeeplink(url: String, view: WebView): Boolean {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)

                // When no app handles the URL, startActivity throws and the catch below shows the
                // no-app dialog.
                startActivity(intent)

                // Проставляем признак, что мы перешли на страницу сценария
                // или мобильного приложения банка клиента для оплаты через СБП
                wVVM.goBackStack = true

                // Подстраховка от редиректов
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                if (fallbackUrl != null) {
                    view.loadUrl(fallbackUrl)
                }
            } catch (e: Exception) {
                // goBackStack is left unset here, so onResume won't end the payment after a failed
                // launch.
                showNoAppForPayDialog()
            }
            // Обрабатываем диплинки
            return true
        }

        // Оповещение, что у пользователя нет приложения для оплаты.
        // Показывается в тех случаях, если нужное банковское приложение не удалось открыть
        private fun showNoAppForPayDialog() {
            InfoTypeDialog().apply {
                setText(dText(R.string.noPayApp),null)
                setButtonText(dText(R.string.back),null)
            }.show(childFragmentManager,"info_type_dialog")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the callback explicitly in addition to the lifecycle-bound removal.
        onBackPressedCallback.remove()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including after a configuration change, so urlLink is reset to
        // the argument even if a navigation had cleared it.
        wVVM.urlLink = arguments?.getString(EXTRA_URL)
    }

    /**
     * Запрашиваем детали заказа фоновым запросом и отправляем событие Purchase
     * в AppMetrica, если status == "success"
     * @param orderID номер заказа ORDER_ID
     */
    private fun sendPurchaseEvent(orderID: String) {
        // IO dispatcher for the network call. Any exception from building the body, the request or
        // the analytics send goes to Crashlytics tagged function=sendPurchaseEvent, and the user
        // sees nothing.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("ORDER_ID", orderID)
                    .addFormDataPart("not_pay", "0").build()
                ApiService.API.getOrderDetailAsync(body).apply {
                    if (status == "success") {
                        data?.let { amSendPurchaseEvent(it) }
                    }
                }
            } catch (e: Exception) {
                Firebase.crashlytics.apply {
                    recordException(e)
                    setCustomKey("function","sendPurchaseEvent")
                }
            }
        }
    }
}
