package com.dratavan.erban.widgetutil;

/**
 * Clicks on the room's bottom bar (BottomView). The bar reports its buttons; the send-message,
 * gift, private-message, magic and game buttons arrive as onInputClick, onGiftClick, onMsgClick,
 * onMoreClick and onExitClick, which a screen overrides with the rest.
 */
public abstract class RoomBottomCallback {

    public void onOpenMicClick() {
    }

    public void onSendMsgClick() {
        onInputClick();
    }

    public void onFaceClick() {
    }

    public void onRemoteMuteClick() {
    }

    public void onSendGiftClick() {
        onGiftClick();
    }

    public void onSendMagicClick() {
        onMoreClick();
    }

    public void onGameClick() {
        onExitClick();
    }

    public void onMicQueueClick() {
    }

    public void onRoomMessageClick() {
        onMsgClick();
    }

    public void onMoreClick() {
    }

    public void onInputClick() {
    }

    public void onGiftClick() {
    }

    public void onMsgClick() {
    }

    public void onExitClick() {
    }
}
