// Stand-in for Pluto's shared-preferences plugin (com.pluto.plugins.preferences.PlutoSharePreferencesPlugin), which no registry serves.
package com.pluto.plugins.preferences

class PlutoSharePreferencesPlugin(val identifier: String)
