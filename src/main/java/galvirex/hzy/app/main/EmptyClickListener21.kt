/*
 * A click listener that does nothing, kept as one shared object.
 */
package galvirex.hzy.app.main

import android.view.View

internal object EmptyClickListener21 : View.OnClickListener {
    override fun onClick(v: View?) {}
}
