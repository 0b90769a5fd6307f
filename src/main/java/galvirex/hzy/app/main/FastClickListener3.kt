package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal object FastClickListener3 : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only calls AppUtil.isFastClick(); the click has no other effect.
        AppUtil.isFastClick()
    }


}
