/*
 * Tells Gson to leave out four fields, matched by name alone in any class, and never skips a whole
 * class.
 */
package galvirex.hzy.app.fabu

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class GuigeJsonExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        return f?.name == "isConfirmSelectBase" || f?.name == "isSelectBase" || f?.name == "isShowBianjiBase" || f?.name == "baseObjId"
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

}
