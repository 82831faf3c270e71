package app.payment

import androidx.fragment.app.Fragment

/** The fragment that hosts an SDK screen. */
typealias HostFragment = Fragment
