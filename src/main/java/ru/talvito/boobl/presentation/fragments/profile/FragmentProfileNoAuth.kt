/*
 * Builds the signed-out profile screen in onCreateView, wiring the log-in navigation and a
 * tap-to-dial on the hotline.
 */
package ru.talvito.boobl.presentation.fragments.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentProfileNoAuthBinding

/**
 * The profile tab without a token: a log-in button, the hotline and the app version.
 */
class FragmentProfileNoAuth : Fragment() {

    private var _binding: FragmentProfileNoAuthBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after the view is destroyed
     * throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileNoAuthBinding.inflate(inflater, container, false)
        binding.appVersion.text = getString(R.string.appVersion, "2.8.1")
        // The hotline the other support dialogs of the app call.
        binding.phoneNumber.text = "8 (800) 000\u201300\u201300"
        binding.enterBtn.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfileNoAuth_to_fragmentAuthorizationOne)
        }
        binding.phoneNumber.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; the number is taken from the text shown.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + binding.phoneNumber.text)))
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view.
        _binding = null
    }
}
