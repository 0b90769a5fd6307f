/*
 * A Gson TypeToken subclass whose type is FapiaoInfoBean, for parsing JSON into that bean.
 */
package galvirex.hzy.app.fabu

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.FapiaoInfoBean

class FapiaoInfoTypeToken : TypeToken<FapiaoInfoBean>() {
}
