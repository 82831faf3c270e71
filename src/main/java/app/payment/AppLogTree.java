/*
 * Timber DebugTree subclass that overrides nothing and only adds the constant LEVEL_DEBUG, set to
 * 0.
 */
package app.payment;

import timber.log.Timber;

public final class AppLogTree extends Timber.DebugTree {

    public static final int LEVEL_DEBUG = 0;
}
