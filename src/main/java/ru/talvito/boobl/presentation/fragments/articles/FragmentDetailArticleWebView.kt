/*
 * Starts loading in onCreate rather than when the view is made. Returning from the back stack
 * rebuilds only the view and so does not load again. The view observes three streams. Network
 * state drives the progress bar and the error dialog, the content list is turned block by block
 * into one HTML string for the web view, and the exit event pops the screen.
 */
package ru.talvito.boobl.presentation.fragments.articles

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.models.ArticleContent
import ru.talvito.boobl.models.ArticleHeader
import ru.talvito.boobl.models.HtmlImage
import ru.talvito.boobl.models.HtmlMarker
import ru.talvito.boobl.models.HtmlNumberMarker
import ru.talvito.boobl.models.HtmlNumberMarkerImage
import ru.talvito.boobl.models.HtmlNumberMarkerOrange
import ru.talvito.boobl.models.HtmlQuote
import ru.talvito.boobl.models.HtmlText
import ru.talvito.boobl.models.HtmlTitleH1
import ru.talvito.boobl.models.HtmlTitleH2
import ru.talvito.boobl.models.HtmlTitleH3
import ru.talvito.boobl.models.HtmlTitleH4
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getDateWithLetterMonth
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

/**
 * One article (argument extra_article_code): the blocks that the parser makes of its HTML are
 * laid out one after another in the web view.
 */
class FragmentDetailArticleWebView : Fragment() {

    private val viewModel: ArticlesViewModel by viewModels()

    private lateinit var webView: WebView
    private lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument asks for an empty code; the server's answer then comes through the
        // observers.
        viewModel.loadDetailArticle(arguments?.getString(EXTRA_ARTICLE_CODE).orEmpty())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_article_webview, container, false)
        webView = root.findViewById(R.id.webView)!!
        progressBar = root.findViewById(R.id.progressBar)!!
        root.findViewById<Toolbar>(R.id.toolbar)!!
            .setNavigationOnClickListener { findNavController().popBackStack() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.networkState.observe(viewLifecycleOwner, EventObserver { state ->
            if (state == NetworkState.LOADING) progressBar.visible() else progressBar.gone()
            // ERROR means the server answered without success and FAILURE means the request threw,
            // so each gets its own dialog text.
            if (state == NetworkState.ERROR || state == NetworkState.FAILURE) onError(state)
        })
        // Each content update replaces the whole page. With no base URL, relative image sources
        // have nothing to resolve against.
        viewModel.articleContent.observe(viewLifecycleOwner) { blocks ->
            webView.loadDataWithBaseURL(null, blocks.joinToString("") { it.toHtml() },
                "text/html", "utf-8", null)
        }
        viewModel.exitEvent.observe(viewLifecycleOwner, EmptyEvent.EventObserver { findNavController().popBackStack() })
    }

    /**
     * Both the button and a dismissal outside it leave the screen, since there is no article to
     * show.
     */
    private fun onError(state: NetworkState) {
        val isServerError = state == NetworkState.ERROR
        InfoDialog(
            title = getString(if (isServerError) R.string.serverErrorDialogTitle else R.string.networkFailureDialogTitle),
            message = getString(if (isServerError) R.string.serverErrorDialogMessage else R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * Plain text is escaped; headings and text blocks already hold the element's inner HTML.
     */
    private fun ArticleContent.toHtml(): String {
        // The escaped text is built for every block but used only by the quote, list and numbered
        // branches.
        val text = TextUtils.htmlEncode(toString())
        // This when has no else branch, so ArticleContent has to be a sealed type, and a new
        // subtype will not compile until it gets a branch here. The header date is multiplied by
        // 1000L, so it is handled as a Long.
        return when (this) {
            is ArticleHeader -> "<img src=\"$src\" width=\"100%\"/><h1>${TextUtils.htmlEncode(name)}</h1>" +
                    "<p>${getDateWithLetterMonth(date * 1000L)}</p>"
            is HtmlTitleH1 -> "<h1>${toString()}</h1>"
            is HtmlTitleH2 -> "<h2>${toString()}</h2>"
            is HtmlTitleH3 -> "<h3>${toString()}</h3>"
            is HtmlTitleH4 -> "<h4>${toString()}</h4>"
            is HtmlQuote -> "<blockquote>$text</blockquote>"
            is HtmlMarker -> "<ul><li>$text</li></ul>"
            is HtmlNumberMarker -> "<p><b>$number.</b> $text</p>"
            is HtmlNumberMarkerOrange -> "<p><b>$number.</b> $text</p>"
            is HtmlNumberMarkerImage -> "<p><b>$number.</b></p><img src=\"$imageUri\" width=\"100%\"/>"
            is HtmlImage -> "<img src=\"$imageUri\" width=\"100%\"/>"
            is HtmlText -> "<p>${toString()}</p>"
        }
    }

    companion object {
        /**
         * Argument key for the article code read in onCreate.
         */
        const val EXTRA_ARTICLE_CODE = "extra_article_code"
    }
}
