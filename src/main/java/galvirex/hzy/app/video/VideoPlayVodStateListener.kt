/*
 * Reacts to player events for one video item. It resizes a spacer view to follow the player's
 * bottom layout, and pauses playback when the fragment is hidden or its activity has left the
 * foreground. It also runs or stops the music note animation with the play state and reports
 * finished playback by item id. Both progress callbacks share the same pause check, which applies
 * only once the fragment's root is initialized.
 */
package galvirex.hzy.app.video

import android.view.View
import android.widget.SeekBar
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout
import galvirex.hzy.app.R

class VideoPlayVodStateListener(private val itemView: View, val adapter: VideoPlayMainAdapter, val info: DataInfoBean): MyVodPlayer.VodStateListener {
    override fun bottomLayoutState(visibility:Int){
        // Width is passed as -1. Height becomes 50 dp while the bottom layout is visible and 12 dp
        // for any other visibility, such as GONE or INVISIBLE.
        viewSetLayoutParamsWh(if (visibility==View.VISIBLE) itemView.findViewById<View>(R.id.view_temp_vod) else itemView.findViewById<View>(R.id.view_temp_vod),-1,if (visibility==View.VISIBLE) StringUtil.dp2px(50f) else StringUtil.dp2px(12f))
    }
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        // Before the root is initialized, the callback does nothing.
        if (!adapter.fragment.isInitRoot) return
        // Playback continues only when the fragment is user-visible and its activity class is in
        // the foreground. If either check fails, the video is paused.
        if (adapter.fragment.isUserVisible() && AppManager.isForeground(adapter.fragment.mContext,adapter.fragment.mContext.javaClass.name)) return
        adapter.fragment.pauseVideo()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        // Runs the same pause check as onProgress on each seek bar change, including changes made
        // by the user.
        if (!adapter.fragment.isInitRoot) return
        if (adapter.fragment.isUserVisible() && AppManager.isForeground(adapter.fragment.mContext,adapter.fragment.mContext.javaClass.name)) return
        adapter.fragment.pauseVideo()
    }

    override fun onVodState(state: Int) {
        super.onVodState(state)
        // The animation is touched only while the note layout is visible, and a hidden layout is
        // left as it is.
        if (itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).visibility== View.VISIBLE){
            // 3: the player is playing
            if (state== 3){
                itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).start()
            }else{
                itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).cancel()
            }
        }
    }

    override fun onAutoCompletion() {
        // Runs when playback completes and reports the item's id to the fragment.
        adapter.fragment.requestGuankanVodSuccess(info.id)
    }
}
