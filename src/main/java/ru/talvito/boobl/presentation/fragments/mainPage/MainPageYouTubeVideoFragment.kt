/*
 * Shows one YouTube video from the shared main-page data, picked by the position argument, and
 * plays it only while its page is the current one. onCreateView takes the banners of the first
 * VideoBannersHolder in the view model's item list and starts the player. When the player is
 * ready, its listener loads the video if this page is current, or only cues it otherwise. After
 * that, the current-page LiveData, onResume and taps play or pause the player and show or hide the
 * preview image. Taps are steered by playerState, which only onStateChange writes.
 */
package ru.talvito.boobl.presentation.fragments.mainPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import ru.talvito.boobl.databinding.FragmentMainYoutubeVideoBinding
import ru.talvito.boobl.models.Video
import ru.talvito.boobl.models.VideoBannersHolder
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible

class MainPageYouTubeVideoFragment: Fragment() {
    private lateinit var binding: FragmentMainYoutubeVideoBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the activity and built from mainActivityVM, so every page shares one instance and
     * one current-page value.
     */
    private val mainPageVM: MainPageViewModel by activityViewModels { MainPageViewModel.Factory(mainActivityVM) }

    private var listVideo: List<Video>? = null
    private var videoPreview: String? = null
    /**
     * Null until the first state change; while null, or in any state but PAUSED or PLAYING, taps
     * do nothing.
     */
    private var playerState: PlayerConstants.PlayerState? = null
    /**
     * Throws on first access only when arguments are missing entirely; a Bundle without the key
     * yields 0.
     */
    private val position: Int by lazy { arguments?.getInt(EXTRA_FRAGMENT_POSITION)
        ?: throw IllegalArgumentException("No fragment position.") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainYoutubeVideoBinding.inflate(inflater)

        // If the item list is null or has no VideoBannersHolder, listVideo stays null, so no
        // preview is loaded and the player gets an empty video code.
        val videoHolder = mainPageVM.mainPageItemList
            ?.filterIsInstance<VideoBannersHolder>()
            ?.firstOrNull()

        listVideo = videoHolder?.banners

        // Binding the player to the view lifecycle ties its pause and release to this fragment's view
        // rather than to manual calls.
        viewLifecycleOwner.lifecycle.addObserver(binding.youtubePlayer)
        initializePlayer()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // position must be a valid index into the banners list, since get throws otherwise.
        videoPreview = listVideo?.get(position)?.videoSrc
        if (!videoPreview.isNullOrEmpty()) {
            Glide.with(binding.root)
                .load(videoPreview.makeLink())
                .into(binding.preview)
        }

        setObservers()
        setListeners()
    }

    private fun setObservers() {
        mainPageVM.getCurrentVideoPage().observe(viewLifecycleOwner) {
            onCurrentVideoPageChanged(it)
        }
    }

    private fun setListeners() {
        binding.blocker.setOnClickListener { onVideoClicked() }

        binding.fullScreenContainer.setOnClickListener {
            // Requires a loaded banner list, because a null list throws here.
            val product = listVideo?.get(position)
                ?: throw IllegalArgumentException("No product id.")
            mainPageVM.sendOpenVideoEvent(product.videoProductId.toString())
        }
    }

    private fun onVideoClicked() {
        // The callback runs only once the player is ready, so taps made before that still act
        // later.
        binding.youtubePlayer.getYouTubePlayerWhenReady(object: YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                // Both branches hide the preview, so a paused video shows its own frame rather
                // than the preview image.
                when (playerState) {
                    PlayerConstants.PlayerState.PAUSED -> {
                        youTubePlayer.play()
                        binding.preview.invisible()
                    }

                    PlayerConstants.PlayerState.PLAYING -> {
                        youTubePlayer.pause()
                        binding.preview.invisible()
                    }

                    else -> {}
                }
            }
        })
    }

    private fun onCurrentVideoPageChanged(selectedFragmentPosition: Int) {
        binding.youtubePlayer.getYouTubePlayerWhenReady(object: YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                // For example, when page 2 becomes current, the fragment with position 2 plays and
                // every other page pauses and shows its preview.
                if (position == selectedFragmentPosition) {
                    youTubePlayer.play()
                    binding.preview.invisible()
                } else {
                    youTubePlayer.pause()
                    binding.preview.visible()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        binding.youtubePlayer.getYouTubePlayerWhenReady(object: YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                // A null current page never equals position, so the video is paused.
                if (position != mainPageVM.getCurrentVideoPage().value) {
                    youTubePlayer.pause()
                    binding.preview.visible()
                } else {
                    youTubePlayer.play()
                    binding.preview.invisible()
                }
            }
        })
    }

    private fun initializePlayer() {
        // In IFrame terms, these options hide the controls, set rel to 0, hide annotations and do
        // not force captions.
        val iFramePlayerOptions = IFramePlayerOptions.Builder()
            .controls(0)
            .rel(0)
            .ivLoadPolicy(3)
            .ccLoadPolicy(0)
            .build()

        binding.youtubePlayer.initialize(youtubePlayerListener, iFramePlayerOptions)
    }

    /**
     * Assigned during construction, so it already exists when onCreateView calls initializePlayer.
     */
    private val youtubePlayerListener = object: AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            val videoCode = listVideo?.get(position)?.videoCode
            youTubePlayer.mute()
            when (position) {
                // loadVideo starts playback at once, while cueVideo only prepares the video until
                // play is called.
                mainPageVM.getCurrentVideoPage().value -> youTubePlayer.loadVideo(videoCode ?: "", 0f)
                else -> youTubePlayer.cueVideo(videoCode ?: "", 0f)
            }
        }

        override fun onStateChange(
            youTubePlayer: YouTubePlayer,
            state: PlayerConstants.PlayerState
        ) {
            // Stored before branching so that onVideoClicked always sees the latest state.
            playerState = state
            when (state) {
                PlayerConstants.PlayerState.ENDED -> {
                    // Calling play after ENDED starts the video again, and the view model is then
                    // told it finished.
                    youTubePlayer.play()
                    mainPageVM.sendVideoEndEvent()
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * The key under which whoever creates this fragment must put its page index.
         */
        const val EXTRA_FRAGMENT_POSITION = "extra_fragment_position"
    }
}
