/*
 * Gives Gson the full generic type ArrayList<GuigeInfo>, which a plain class literal cannot carry.
 */
package galvirex.hzy.app.fabu

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.GuigeInfo

import java.util.ArrayList

class GuigeInfoListToken : TypeToken<ArrayList<GuigeInfo>>() {
}
