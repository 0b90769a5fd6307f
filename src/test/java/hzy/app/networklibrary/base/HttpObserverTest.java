package hzy.app.networklibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import galvirex.hzy.app.R;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;

/** The library's answer handling, as a screen requests through BaseRequestUtil. */
@RunWith(RobolectricTestRunner.class)
public class HttpObserverTest {

    /** A screen on the library's base activity. */
    public static class ScreenActivity extends BaseActivity {
        /**
         * Counts tokenInvalid calls, so the 401 case can check the hook ran exactly once.
         */
        int tokenInvalidCount;

        @Override public int getLayoutId() { return R.layout.base_fragment_layout; }
        /**
         * The fail page's empty_text lives under this root, which is where errorInfoCommon writes
         * its message.
         */
        @Override public View getEmptyLayout() { return findViewById(R.id.base_fragment_root_layout); }
        @Override public void initView() { }
        @Override public void tokenInvalid() { tokenInvalidCount++; }
    }

    private ScreenActivity screen;
    private String next;
    private String error;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    /**
     * Clears both results first, so each assertion sees only this request's outcome and not one
     * left over from an earlier call.
     */
    private void request(Observable<BaseResponse<String>> answer) {
        next = null;
        error = null;
        BaseRequestUtil.INSTANCE.requestApiString(answer, screen, screen, new HttpObserver<String>(screen) {
            @Override public void next(BaseResponse<String> t) { next = t.getData(); }
            @Override public void error(String errorInfo) { error = errorInfo; }
        });
        // Runs callbacks queued on the main looper, so next or error has been called before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Observable<BaseResponse<String>> httpError(int code, String body) {
        return Observable.error(new HttpException(Response.error(code,
                ResponseBody.create(MediaType.parse("application/json"), body))));
    }

    @Test
    public void statusRoutesToNextTokenInvalidOrError() {
        request(Observable.just(new BaseResponse<>(200, "", "ok")));
        assertEquals("ok", next);
        assertNull(error);

        // A 401 goes to tokenInvalid and to error with token_invalid_text, never to next.
        request(Observable.just(new BaseResponse<>(401, "", null)));
        assertEquals(1, screen.tokenInvalidCount);
        assertEquals(screen.getString(R.string.token_invalid_text), error);
        assertNull(next);

        // Any other status goes to error: the server's msg when it has one, weizhi_cuowu_text when
        // msg is empty.
        request(Observable.just(new BaseResponse<>(500, "手机号已注册", null)));
        assertEquals("手机号已注册", error);
        request(Observable.just(new BaseResponse<>(300, "", null)));
        assertEquals(screen.getString(R.string.weizhi_cuowu_text), error);
    }

    @Test
    public void failedRequestsGiveTheServersMessageOrTheCausesText() {
        // A 404 ignores its body and gives shengji_weihu_text. A 500 gives the msg field of a JSON
        // body, or fuwuqi_yichang_text when the body is not JSON.
        request(httpError(404, ""));
        assertEquals(screen.getString(R.string.shengji_weihu_text), error);
        request(httpError(500, "{\"status\":500,\"msg\":\"服务器繁忙\"}"));
        assertEquals("服务器繁忙", error);
        request(httpError(500, "<html>"));
        assertEquals(screen.getString(R.string.fuwuqi_yichang_text), error);
        request(Observable.error(new java.net.SocketTimeoutException()));
        assertEquals(screen.getString(R.string.wangluo_buhao_text), error);
    }

    @Test
    public void commonErrorShowsTheFailPageOnlyForAPageRequest() {
        // The loading view is shown first, so the two calls below can be told apart by whether it
        // stays visible.
        screen.showEmptyLoading();
        BaseRequestUtil.INSTANCE.errorInfoCommon(screen, screen, "加载失败", null, 1, false);
        assertEquals(true, screen.emptyLoadingIsVisible());

        // With 0 as the fifth argument the loading view gives way to the fail page showing the
        // message. With 1 above it stays up.
        BaseRequestUtil.INSTANCE.errorInfoCommon(screen, screen, "加载失败", null, 0, false);
        assertEquals(false, screen.emptyLoadingIsVisible());
        TextView text = screen.findViewById(R.id.empty_text);
        assertEquals("加载失败", text.getText().toString());
    }
}
