package hzy.app.chatlibrary.emoji

import android.content.Context
import android.text.SpannableString

/**
 * The emoji set and the conversion of emoji codes in a text ("[微笑]") to the emoji they stand for.
 */
object EmojiUtils {

    @JvmStatic
    val emojiList: List<EmojiIconInfo> = listOf(
        EmojiIconInfo("[微笑]", "\uD83D\uDE42"),
        EmojiIconInfo("[大笑]", "\uD83D\uDE04"),
        EmojiIconInfo("[偷笑]", "\uD83D\uDE0A"),
        EmojiIconInfo("[笑哭]", "\uD83D\uDE02"),
        EmojiIconInfo("[眨眼]", "\uD83D\uDE09"),
        EmojiIconInfo("[色]", "\uD83D\uDE0D"),
        EmojiIconInfo("[亲亲]", "\uD83D\uDE18"),
        EmojiIconInfo("[酷]", "\uD83D\uDE0E"),
        EmojiIconInfo("[思考]", "\uD83E\uDD14"),
        EmojiIconInfo("[尴尬]", "\uD83D\uDE05"),
        EmojiIconInfo("[流泪]", "\uD83D\uDE22"),
        EmojiIconInfo("[大哭]", "\uD83D\uDE2D"),
        EmojiIconInfo("[生气]", "\uD83D\uDE20"),
        EmojiIconInfo("[惊讶]", "\uD83D\uDE2E"),
        EmojiIconInfo("[睡]", "\uD83D\uDE34"),
        EmojiIconInfo("[晕]", "\uD83D\uDE35"),
        EmojiIconInfo("[强]", "\uD83D\uDC4D"),
        EmojiIconInfo("[弱]", "\uD83D\uDC4E"),
        EmojiIconInfo("[握手]", "\uD83E\uDD1D"),
        EmojiIconInfo("[OK]", "\uD83D\uDC4C"),
        EmojiIconInfo("[鼓掌]", "\uD83D\uDC4F"),
        EmojiIconInfo("[抱拳]", "\uD83D\uDE4F"),
        EmojiIconInfo("[爱心]", "\u2764\uFE0F"),
        EmojiIconInfo("[玫瑰]", "\uD83C\uDF39"),
        EmojiIconInfo("[红包]", "\uD83E\uDDE7"),
        EmojiIconInfo("[汽车]", "\uD83D\uDE97")
    )

    /**
     * Replaces every known emoji code in text by its emoji; unknown bracketed text stays as it is.
     * A null text gives an empty string.
     */
    @JvmStatic
    fun getSmiledText(context: Context?, text: CharSequence?): SpannableString {
        var result = text?.toString() ?: ""
        // Every code starts with "[", so a text without one is returned unchanged without scanning
        // the set.
        if (result.contains("[")) {
            // Codes are replaced in list order. All occurrences of each code are replaced.
            for (info in emojiList) {
                result = result.replace(info.emojiText, info.emoji)
            }
        }
        return SpannableString(result)
    }
}
