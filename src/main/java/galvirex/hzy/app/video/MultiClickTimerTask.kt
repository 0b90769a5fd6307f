/*
 * Runs on the Timer's thread. It sets the flag there and posts the scroll re-enable through
 * VideoPlayFragment.TimerHandler.
 */
package galvirex.hzy.app.video

import java.util.TimerTask

/*
* 多次点击判定结束后的扫尾动作：恢复单击响应，并重新允许竖直滑动
* */
class MultiClickTimerTask(private val fragment: VideoPlayFragment) :TimerTask(){
    override fun run() {
        fragment.isInvokeSingleClick = true
        VideoPlayFragment.TimerHandler.post {fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)}
    }
}
