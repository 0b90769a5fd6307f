package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 字符串为null时按""读取，其他类型交给Gson默认处理
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null hands every other type to the next factory or to Gson's own adapter.
        if (type.rawType != String::class.java) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return StringNullAdapter() as TypeAdapter<T>
    }

    private class StringNullAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                // JSON null becomes "". A field missing from the JSON is never read and keeps its
                // Java default.
                return ""
            }
            // A number token comes back as its text (12 gives "12"); a boolean, object or array
            // throws.
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) {
                // Writing keeps null as null; only reading maps it to "".
                writer.nullValue()
            } else {
                writer.value(value)
            }
        }
    }
}
