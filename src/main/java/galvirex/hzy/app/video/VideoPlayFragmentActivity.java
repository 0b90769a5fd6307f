package galvirex.hzy.app.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import galvirex.hzy.app.R;
import galvirex.hzy.app.base.AppBaseActivity;
import hzy.app.vodlibrary.custommedia.Jzvd;

/**
 * Full-screen video page: hosts a VideoPlayFragment that takes its list (or one video id) from
 * the sticky VodRequestParamsEvent posted by newInstance.
 */
public class VideoPlayFragmentActivity extends AppBaseActivity {

    /**
     * Opens the player. The event is posted sticky with entryType, and the page's fragment
     * (same entryType) picks it up when it registers.
     */
    public static void newInstance(Context mContext, int entryType, VodRequestParamsEvent event) {
        // The fragment matches the sticky event by entryType, so entryType is set before posting.
        event.setEntryType(entryType);
        // EventBus keeps one sticky event per class. A second open before the fragment registers
        // replaces this one.
        EventBus.getDefault().postSticky(event);
        Intent intent = new Intent(mContext, VideoPlayFragmentActivity.class);
        intent.putExtra("entryType", entryType);
        intent.putExtra("initImmersionBar", false);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_activity_video_play_fragment;
    }

    @Override
    public View getEmptyLayout() {
        return findViewById(R.id.root_layout);
    }

    @Override
    public void initView() {
        // A missing extra falls back to ENTRY_TYPE_NORMAL, the same default the event uses.
        int entryType = getIntent().getIntExtra("entryType", VideoPlayFragment.ENTRY_TYPE_NORMAL);
        // After recreation the fragment manager restores the player fragment. Adding it again
        // would stack a second player.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_layout, VideoPlayFragment.Companion.newInstance(entryType, true, 0, 0, ""))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A player in fullscreen leaves fullscreen first.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page's video stops with the page.
        Jzvd.releaseAllVideos();
    }

    /**
     * What the player page shows: a list (listInfo, starting at positionInfo) or one video by
     * vodId. localVod: plain videos (a file or an attachment) without the feed's social bar.
     */
    public static class VodRequestParamsEvent {
        /**
         * listInfo is null until set. entryType starts as ENTRY_TYPE_NORMAL and newInstance
         * overwrites it. eventType starts empty, and isLastPage starts true.
         */
        private ArrayList<?> listInfo;
        private int entryType = VideoPlayFragment.ENTRY_TYPE_NORMAL;
        public boolean localVod;
        private int userId;
        private int vodId;
        private int categoryId;
        private int positionInfo;
        private String eventType = "";
        private int pageNum;
        private boolean isLastPage = true;

        public ArrayList<?> getListInfo() {
            return listInfo;
        }

        public void setListInfo(ArrayList<?> listInfo) {
            this.listInfo = listInfo;
        }

        public int getEntryType() {
            return entryType;
        }

        public void setEntryType(int entryType) {
            this.entryType = entryType;
        }

        public boolean isLocalVod() {
            return localVod;
        }

        public void setLocalVod(boolean localVod) {
            this.localVod = localVod;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getVodId() {
            return vodId;
        }

        public void setVodId(int vodId) {
            this.vodId = vodId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getPositionInfo() {
            return positionInfo;
        }

        public void setPositionInfo(int positionInfo) {
            this.positionInfo = positionInfo;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setLastPage(boolean lastPage) {
            isLastPage = lastPage;
        }
    }
}
