/*
 * Opens a Uri with an ACTION_VIEW intent from the fragment's activity, so the fragment must be
 * attached.
 */
package app.payment

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

internal class OpenUriLambda(private val fragment: Fragment) : Function1<Uri, Unit> {

    override fun invoke(uri: Uri) {
        Intent(Intent.ACTION_VIEW, uri).also {
            fragment.requireActivity().startActivity(it)
        }
    }
}
