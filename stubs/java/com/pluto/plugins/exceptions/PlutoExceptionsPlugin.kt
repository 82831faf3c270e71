// Stand-in for Pluto's exceptions plugin (com.pluto.plugins.exceptions.PlutoExceptionsPlugin), which no registry serves.
package com.pluto.plugins.exceptions

class PlutoExceptionsPlugin(val identifier: String)
