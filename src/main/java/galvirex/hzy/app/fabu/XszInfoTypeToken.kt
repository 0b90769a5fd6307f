/*
 * A Gson TypeToken subclass whose type is XszInfoBean, for parsing JSON into that bean.
 */
package galvirex.hzy.app.fabu

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.XszInfoBean

class XszInfoTypeToken : TypeToken<XszInfoBean>() {
}
