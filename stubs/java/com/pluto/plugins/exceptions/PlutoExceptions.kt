// Stand-in for Pluto's exceptions plugin handlers (com.pluto.plugins.exceptions.PlutoExceptions),
// which no registry serves: it keeps the handlers it is given.
package com.pluto.plugins.exceptions

object PlutoExceptions {
    var exceptionHandler: ((Thread, Throwable) -> Unit)? = null
        private set
    var anrHandler: ((Thread, Throwable) -> Unit)? = null
        private set

    /**
     * Only stores it; no crash ever reaches it here.
     */
    fun setExceptionHandler(handler: (Thread, Throwable) -> Unit) {
        exceptionHandler = handler
    }

    fun setANRHandler(handler: (Thread, Throwable) -> Unit) {
        anrHandler = handler
    }
}
