package app.payment

import android.content.Context

/** Gives the SDK's analytics the host app it runs in. */
class AppNameUtil(val context: Context)
