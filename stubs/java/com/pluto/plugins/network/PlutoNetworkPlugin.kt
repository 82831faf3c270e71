// Stand-in for Pluto's network plugin (com.pluto.plugins.network.PlutoNetworkPlugin), which no registry serves.
package com.pluto.plugins.network

class PlutoNetworkPlugin(val identifier: String)
