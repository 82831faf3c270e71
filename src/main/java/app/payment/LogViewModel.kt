/*
 * View model that exposes the log file's text as a StateFlow, reading it once on creation and
 * again on each loadLogs call.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class LogViewModel @Inject constructor(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
    private val logFileManager: LogFileManager
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer) {

    /**
     * Stays null until the first read completes, which lets observers tell "not loaded yet" apart
     * from loaded text.
     */
    private val _logText: MutableStateFlow<String?> = MutableStateFlow(null)
    val logText: StateFlow<String?> = _logText.asStateFlow()

    init {
        loadLogs()
    }

    fun loadLogs() {
        viewModelScope.launch {
            // The file is read on the IO dispatcher. The value is then assigned back in
            // viewModelScope, so overlapping calls leave whichever read finishes last.
            val text = withContext(Dispatchers.IO) {
                logFileManager.readLogs()
            }
            _logText.value = text
        }
    }
}
