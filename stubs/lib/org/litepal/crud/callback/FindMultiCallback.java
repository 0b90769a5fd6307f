// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
