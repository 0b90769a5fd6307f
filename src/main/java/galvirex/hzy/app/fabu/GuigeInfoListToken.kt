/*
 * Gson type token that keeps the GuigeInfo element type of the ArrayList for deserialization.
 */
package galvirex.hzy.app.fabu

import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.bean.GuigeInfo

class GuigeInfoListToken: TypeToken<ArrayList<GuigeInfo>>() {
}
