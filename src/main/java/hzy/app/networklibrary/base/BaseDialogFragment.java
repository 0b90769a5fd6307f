package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.KindInfoBean;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.view.EmptyLayout;

/**
 * 弹窗基类：onCreateView给出容器mView，initRootLayout把getLayoutId()的布局放进去并调用initView；
 * 窗口的高、宽、位置和动画由子类在onStart里用setDialogHeight设置
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**弹窗的回调，按需覆写*/
    public interface OnDismissListener {
        /**
         * Overloads differ only by parameter types. An int argument picks onConfirmClick(int) and
         * a long picks onConfirmClick(long), so override exactly the one the dialog calls.
         */
        default void onConfirmClick() {}

        default void onConfirmClick(int type) {}

        default void onConfirmClick(long time) {}

        default void onConfirmClick(boolean isSelectQuanguo) {}

        default void onConfirmClick(String content) {}

        default void onConfirmClick(String content, String contentNumber) {}

        /**
         * (String, int) and (int, String) are separate methods; argument order decides which one
         * runs.
         */
        default void onConfirmClick(String content, int index) {}

        default void onConfirmClick(int index, String content) {}

        default void onConfirmClick(int index, String content, String contentYouhui) {}

        default void onConfirmClick(int index, Object content) {}

        default void onConfirmClick(int type, BaseDataBean info) {}

        default void onConfirmClick(int index, int subIndex, int thirdIndex) {}

        default void onConfirmClick(int objectId, int replyId, String content, String ateId, int objectType) {}

        default void onConfirmClick(int index, String attrId, String attrName, String specId, String specName, String price) {}

        default void onConfirmClick(BaseDataBean info) {}

        default void onConfirmClick(BaseDataBean info, String content) {}

        default void onConfirmClick(BaseDataBean info, BaseDataBean infoSecond, String content) {}

        default void onConfirmClick(ArrayList<KindInfoBean> list) {}

        default void onClickOperate(boolean isCancel, boolean isDelete, boolean isZhidinge, boolean isReply, boolean isCopy) {}

        default void onDismissClick() {}

        default void onDestroy() {}
    }

    /**
     * Created anew in every onCreateView; the inflated layout lives inside it.
     */
    private FrameLayout mView;
    private BaseActivity mContext;
    private EmptyLayout mEmptyLayout;
    private OnDismissListener mOnDismissListener;
    /**初始化过本体根布局*/
    private boolean isInitRoot = false;
    /**初始化过容器*/
    private boolean isInitView = false;
    /**是否显示弹窗外的半透明背景*/
    private boolean isShowAlpha = true;

    /**获取布局id*/
    public abstract int getLayoutId();

    /**空状态（加载中/失败）覆盖的view*/
    public abstract View getEmptyLayout();

    /**加载视图方法*/
    public abstract void initView(View mView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built in onCreateDialog; later calls do not change it.
        // Theme 0 keeps the default.
        setStyle(STYLE_NO_TITLE, 0);
        // 先注册，newInstance里发的粘性事件在子类onCreate之前送达
        EventBusUtil.INSTANCE.register(this);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new FrameLayout(mContext);
        // A recreated view needs its layout inflated again, so initRootLayout must run after each
        // onCreateView.
        isInitRoot = false;
        isInitView = true;
        return mView;
    }

    /**把本体布局放进容器，每个视图只执行一次*/
    public void initRootLayout() {
        // Call only after onCreateView; mView is null before it.
        if (isInitRoot) return;
        mView.removeAllViews();
        // Inflating against mView without attaching keeps the root's layout_ params, and addView
        // then attaches it once.
        mView.addView(LayoutInflater.from(mContext).inflate(getLayoutId(), mView, false));
        // getEmptyLayout() runs after the layout is added, so subclasses may look its view up
        // inside mView.
        mEmptyLayout = new EmptyLayout(mContext, getEmptyLayout(), 1);
        mEmptyLayout.setmRetryListener(new EmptyLayout.onRetryListener() {
            @Override
            public void retry() {
                BaseDialogFragment.this.retry();
            }
        });
        // Runs after mEmptyLayout exists, so initView may already call showEmptyLoading.
        initView(mView);
        // Set last, so if initView throws, the next call tries again.
        isInitRoot = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. Events arrive until the fragment is destroyed, not
        // only while its view exists.
        EventBusUtil.INSTANCE.unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventInfo(BaseEvent event) {
    }

    /**底部弹出、宽度铺满*/
    public void setDialogHeight(int height) {
        setDialogHeight(height, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_InputMethod);
    }

    public void setDialogHeight(int height, int gravity, int width, int animStyle) {
        setDialogHeight(height, gravity, width, animStyle, 0, 0);
    }

    /**
     * 设置弹窗窗口，需在onStart之后（窗口已创建）调用
     *
     * @param width     宽，-1铺满，-2包裹
     * @param animStyle 进出动画的style
     * @param x         gravity方向上的偏移
     */
    public void setDialogHeight(int height, int gravity, int width, int animStyle, int x, int y) {
        Dialog dialog = getDialog();
        // Before the window exists (before onStart) or when showsDialog is off, nothing changes.
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        // A transparent window background and zero decor padding let the layout fill the given
        // size with its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        // x and y shift the window away from the edge given by gravity.
        params.x = x;
        params.y = y;
        params.windowAnimations = animStyle;
        params.dimAmount = isShowAlpha ? 0.5f : 0f;
        window.setAttributes(params);
    }

    /**
     * @param isShowAlpha 是否显示弹窗外的半透明背景
     */
    public void setClearAlpha(boolean isShowAlpha) {
        // Read only when setDialogHeight runs, so call this before onStart or call setDialogHeight
        // again.
        this.isShowAlpha = isShowAlpha;
    }

    /**显示加载中*/
    public void showEmptyLoading() {
        // Does nothing until initRootLayout has created the empty layout.
        if (mEmptyLayout != null) mEmptyLayout.showLoading();
    }

    /**空状态界面点击重试*/
    public void retry() {
    }

    /**软键盘弹出/收起（KeyBoardUtil回调）*/
    public void showKeyBoard(boolean isShow, int height) {
    }

    public boolean isUserVisible() {
        return getUserVisibleHint();
    }

    public View getMView() {
        return mView;
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    public OnDismissListener getMOnDismissListener() {
        return mOnDismissListener;
    }

    public void setMOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public boolean isInitRoot() {
        return isInitRoot;
    }

    public boolean isInitView() {
        return isInitView;
    }
}
