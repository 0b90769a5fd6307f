// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth, not served by Maven Central): only the members this app calls.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Callback for the app's own layout drawn over the auth page; findViewById looks inside that
 * layout once it is created.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** Called by the auth page with the inflated layout. */
    public void setRootView(View view) {
        rootView = view;
    }
}
