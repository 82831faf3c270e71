package app.payment

import android.content.Intent
import android.net.Uri

internal class OpenUriLambda(private val fragment: HostFragment) : Function1<Uri, Unit> {

    override fun invoke(uri: Uri) {
        Intent(Intent.ACTION_VIEW, uri).also {
            // requireActivity throws if the fragment is detached when the URI is opened.
            fragment.requireActivity().startActivity(it)
        }
    }
}
