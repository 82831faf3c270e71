/*
 * Loads the paged article list and single articles from ApiService on the IO dispatcher and
 * exposes them as LiveData. One network state stream serves both kinds of load. nextPage holds the
 * page being loaded or last loaded, and allCountPage is recomputed from each response.
 * loadNextPage moves forward only when no load is running and pages remain. Each list load cancels
 * the one before, so at most one runs at a time.
 */
package ru.talvito.boobl.presentation.fragments.articles

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toArticleModel
import ru.talvito.boobl.api.responses.toModelDetailArticle
import ru.talvito.boobl.models.Article
import ru.talvito.boobl.models.ArticleContent
import ru.talvito.boobl.models.ArticleItem
import ru.talvito.boobl.models.ShowAllButton
import ru.talvito.boobl.models.toArticleContent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class ArticlesViewModel : BaseViewModel() {

    /**
     * The list and the article loads both post here, so observers see their states on one stream.
     */
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()

    private val _articleList = MutableLiveData<List<ArticleItem>>()
    val articleList = _articleList.toLiveData()

    private val _articleContent = MutableLiveData<List<ArticleContent>>()
    val articleContent = _articleContent.toLiveData()

    /**
     * Starts at 1 so that the first page can be asked for; each response replaces it.
     */
    private var allCountPage = 1
    var nextPage = 1
        private set
    private var loadJob: Job? = null

    /**
     * Starts again from the first page.
     */
    fun updateArticleList() {
        nextPage = 1
        allCountPage = 1
        // The list is emptied first, so the first page is not appended to stale articles.
        _articleList.value = listOf()
        loadArticleList()
    }

    /**
     * Loads the following page while pages remain; past the last page it does nothing.
     */
    fun loadNextPage() {
        // While a page is still loading, a further request is dropped, so fast scrolling asks for
        // each page once.
        if (loadJob?.isActive == true) return
        // With nextPage 3 and allCountPage 3 nothing happens; with allCountPage 4 it moves on to
        // page 4.
        if (nextPage + 1 <= allCountPage) {
            nextPage += 1
            loadArticleList()
        }
    }

    /**
     * Loads the page that nextPage points at; a failed load is repeated through this.
     */
    fun loadArticleList() {
        // Cancelling the previous job means a refresh takes over from a page still in flight.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getArticleListAsync(nextPage)

                if (response.status == "success") {
                    // setValue must run on the main thread. Reading the current list there as well
                    // means each merge starts from the last list written.
                    withContext(Dispatchers.Main) {
                    val nav = response.data?.articles?.nav
                    val pageSize = nav?.CNT_BY_PAGE.orZero()
                    // Rounds up: CNT_ALL 45 at 20 per page gives (45 + 19) / 20 = 3 pages. A
                    // missing or zero page size gives 0, which stops further pages.
                    allCountPage = if (pageSize > 0) (nav?.CNT_ALL.orZero() + pageSize - 1) / pageSize else 0

                    // The trailing progress row of the previous page is dropped before the new
                    // page is appended.
                    val articles = (_articleList.value ?: listOf()).filterIsInstance<Article>() +
                            response.data?.articles?.items.toArticleModel()

                    // The progress row stays at the end only while more pages remain.
                    _articleList.value = if (allCountPage > nextPage) articles + ShowAllButton() else articles
                    }
                    // Posted only after the main-thread block has set the list, since withContext
                    // returns when that block ends.
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The exception is recorded with a key naming this function, and then FAILURE is
                // posted.
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "loadArticleList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Loads one article and splits its HTML into the blocks the article screen shows, the header
     * first.
     */
    fun loadDetailArticle(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI()
                    .getDetailArticleAsync(ApiService.getUrlForGetDetailArticleAsync(code))

                if (response.status == "success") {
                    // The article replaces any earlier content rather than being merged, so
                    // postValue from the IO thread is enough.
                    _articleContent.postValue(response.data.toModelDetailArticle().toArticleContent())
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "loadDetailArticle")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }
}
