// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * An asynchronous find: the query runs on the main thread's queue after the caller returns, and its
 * rows go to the callback given to listen, on the main thread.
 */
public class FindMultiExecutor<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FindMultiCallback<T> callback;
    private List<T> result;
    private boolean done;

    public FindMultiExecutor(final Callable<List<T>> query) {
        // This stub runs the query on the main thread's queue. LitePal runs an async find on a
        // background thread and only hands the rows to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<T> rows;
                try {
                    rows = query.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                synchronized (FindMultiExecutor.this) {
                    result = rows;
                    done = true;
                }
                deliver();
            }
        });
    }

    public void listen(FindMultiCallback<T> callback) {
        synchronized (this) {
            this.callback = callback;
            if (!done) {
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        FindMultiCallback<T> target;
        List<T> rows;
        synchronized (this) {
            if (!done || callback == null) {
                return;
            }
            target = callback;
            rows = result;
            callback = null;
        }
        target.onFinish(rows);
    }
}
