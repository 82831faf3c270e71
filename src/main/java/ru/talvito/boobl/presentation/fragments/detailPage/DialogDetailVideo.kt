/*
 * Dialog that shows a muted YouTube player with a custom UI and plays its video in a loop. Callers
 * pass the video with loadVideo before the dialog is created or shown. The value is written to the
 * instance state bundle under VIDEO_TAG and read back in onCreate. When the view is created, the
 * player is initialized with IFrame options. Its ready callback stores the player and loads the
 * video. After that, play and pause events from the activity-scoped DetailPageViewModel control
 * it.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentDetailVideoBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.VideoPlayerUiController

class DialogDetailVideo: DialogFragment() {

    companion object {
        const val VIDEO_TAG = "extra_video_url"
    }

    private var _binding: FragmentDetailVideoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until onReady. Play and pause events that arrive earlier are therefore ignored
     * through the safe calls.
     */
    private var youTubeVideoPlayer: YouTubePlayer? = null
    private var playerState: PlayerConstants.PlayerState? = null
    private var video: String? = null


    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * These view models are scoped to the activity and shared with it. Each factory receives the
     * models it depends on.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val detailPageViewModel: DetailPageViewModel by activityViewModels {
        DetailPageViewModel.DetailPageVMFactory(mainActivityVM, cartVM)
    }

    private val playStopVideoEventObserver = EventObserver<Boolean> { isPlay ->
        when(isPlay) {
            true -> youTubeVideoPlayer?.play()
            else -> youTubeVideoPlayer?.pause()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailVideoBinding.inflate(inflater, container, false)
        // Lets the player view receive the fragment's lifecycle events.
        lifecycle.addObserver(binding.youtubePlayer)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializePlayer()
        detailPageViewModel.playStopVideoEvent.observe(viewLifecycleOwner ,playStopVideoEventObserver)
        binding.closeBtn.setOnClickListener {
            this@DialogDetailVideo.dismiss()
        }
    }

    private fun initializePlayer() {
        // Uses standard IFrame parameters: controls 0 hides YouTube's own controls, and
        // iv_load_policy 3 hides video annotations.
        val options = IFramePlayerOptions.Builder().controls(0).rel(0).ivLoadPolicy(3).ccLoadPolicy(0).build()
        binding.youtubePlayer.initialize(youtubePlayerListener, options)
    }


    /**
     * This is a property initializer, so it already exists when initializePlayer runs from
     * onViewCreated.
     */
    private val youtubePlayerListener = object : AbstractYouTubePlayerListener() {

        override fun onReady(youTubePlayer: YouTubePlayer) {
            youTubeVideoPlayer = youTubePlayer
            val root = VideoPlayerUiController(binding.youtubePlayer, youTubePlayer)
            root.showFullscreenButton(false)
            youTubePlayer.mute()
            binding.youtubePlayer.setCustomPlayerUi(root.rootView)
            // The video is loaded here only if the fragment is resumed when the player reports
            // ready.
            if (isResumed) {
                youTubePlayer.loadVideo(video ?: "", 0f)
            }
        }

        override fun onStateChange(
            youTubePlayer: YouTubePlayer,
            state: PlayerConstants.PlayerState
        ) {
            playerState = state
            // Looping: restart playback once the video ends
            when (state) {
                PlayerConstants.PlayerState.ENDED -> youTubePlayer.play()
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only stores the value. It takes effect when onReady runs or when state is saved.
     */
    fun loadVideo(url: String){
        video = url
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SizeDialogTheme)
        // A saved value takes priority. Without saved state, whatever loadVideo set earlier is
        // kept.
        video = savedInstanceState?.getString(VIDEO_TAG) ?: video
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the video when the dialog is recreated, for example after a configuration change.
        outState.putString(VIDEO_TAG, video)
    }

}
