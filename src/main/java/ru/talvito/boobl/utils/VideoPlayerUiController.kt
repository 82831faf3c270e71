/*
 * Custom control bar for a YouTube player view. It registers itself as the player's listener and
 * turns player callbacks into button icons, a buffering indicator and a seek-bar position. In the
 * other direction, it turns button taps and seek-bar drags into player commands. Play/pause state
 * comes only from player state changes, while mute state is tracked locally and flipped on each
 * tap. isSeeking keeps playback ticks from moving the thumb while the user drags it.
 */
package ru.talvito.boobl.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.VideoUiControllerBinding

/**
 * Custom player controls (video_ui_controller) for a YouTube player: play/pause, sound on/off,
 * a seek bar that follows the video and seeks it, and an optional fullscreen button. rootView is
 * what the caller hands to setCustomPlayerUi.
 */
class VideoPlayerUiController(
    playerView: YouTubePlayerView,
    private val youTubePlayer: YouTubePlayer
) : AbstractYouTubePlayerListener() {

    /**
     * Inflated against playerView for layout params but not attached to it. Attaching rootView is
     * up to the caller.
     */
    private val binding = VideoUiControllerBinding.inflate(LayoutInflater.from(playerView.context), playerView, false)
    val rootView: View = binding.root

    private var isPlaying = false
    private var isMuted = false
    private var isSeeking = false

    init {
        // Registering in init means player callbacks can reach this object as soon as it is
        // constructed.
        youTubePlayer.addListener(this)
        binding.playPauseButton.setOnClickListener {
            // The tap does not change isPlaying. The icon and the flag change only when
            // onStateChange reports the player's new state.
            if (isPlaying) youTubePlayer.pause() else youTubePlayer.play()
        }
        binding.volumeButton.setOnClickListener {
            // isMuted starts false and is flipped after each command is sent, so the icon shows
            // the state this class last asked for.
            if (isMuted) youTubePlayer.unMute() else youTubePlayer.mute()
            isMuted = !isMuted
            binding.volumeButton.setImageResource(if (isMuted) R.drawable.video_ui_volume_off else R.drawable.video_ui_volume_on)
        }
        binding.fullscreenButton.setOnClickListener { youTubePlayer.toggleFullscreen() }
        binding.youtubePlayerSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) { isSeeking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                // The seek bar counts whole seconds (its max is the duration in seconds), so
                // progress is sent as seconds. Seeking happens only on release, not while
                // dragging.
                youTubePlayer.seekTo(seekBar.progress.toFloat())
            }
        })
    }

    fun showFullscreenButton(show: Boolean) {
        binding.fullscreenButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // BUFFERING counts as playing, so the button shows pause while loading, and a tap during
        // buffering pauses.
        isPlaying = state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING
        binding.playPauseButton.setImageResource(if (isPlaying) R.drawable.video_ui_ic_pause_36dp else R.drawable.video_ui_ic_play_36dp)
        binding.progress.visibility = if (state == PlayerConstants.PlayerState.BUFFERING) View.VISIBLE else View.GONE
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        // The duration is truncated to whole seconds. For example, 125.8 gives a max of 125.
        binding.youtubePlayerSeekbar.max = duration.toInt()
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Skipped while the user is dragging, so the thumb stays where they hold it.
        if (!isSeeking) binding.youtubePlayerSeekbar.progress = second.toInt()
    }
}
