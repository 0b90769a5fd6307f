package hzy.app.chatlibrary.emoji

/**
 * One emoji of the panel: emojiText is the code sent in messages (for example "[微笑]"), emoji the
 * character it is shown as.
 */
class EmojiIconInfo(var emojiText: String = "", var emoji: String = "")
