package com.netease.nim.uikit.business.session.emoji;

/** Stand-in for the NIM UIKit's emoticon picker callback; the key "/DEL" means delete. */
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
