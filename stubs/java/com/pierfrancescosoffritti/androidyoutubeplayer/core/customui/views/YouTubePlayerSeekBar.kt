// Stand-in for the YouTube player's custom-ui seek bar, whose artifact (custom-ui) no registry
// serves: a plain SeekBar that the player controls set and listen to.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class YouTubePlayerSeekBar(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs)
