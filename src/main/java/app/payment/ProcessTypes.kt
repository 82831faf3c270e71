package app.payment

/** A parameter of the SDK's process that can be asked for. */
interface BaseParameter

/** The input of one process run. */
interface ProcessParam

/** The outcome of one process run. */
interface ProcessResult

/** A state of a screen. */
interface ScreenStateMarker

/** Something that holds the SDK's configuration. */
interface ConfigHolder

/** Holds the gateway's network module. */
class NetworkModuleHolder(val networkModule: LazyNetworkModule) : ConfigHolder

/** Holds the application context. */
class AppContextHolder(val context: android.content.Context)
