// Stand-in for the Pluto debugging tool (com.pluto.Pluto), which no registry serves: it keeps the
// plugins it is given and shows nothing.
package com.pluto

import android.app.Application

object Pluto {
    /** Plugins of the last install. */
    var plugins: List<Any> = emptyList()
        private set

    class Installer(private val application: Application) {
        private val plugins = mutableListOf<Any>()

        fun addPlugin(plugin: Any): Installer = apply { plugins.add(plugin) }

        fun install() {
            Pluto.plugins = plugins.toList()
        }
    }
}
