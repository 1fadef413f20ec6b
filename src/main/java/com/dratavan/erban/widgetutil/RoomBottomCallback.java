package com.dratavan.erban.widgetutil;

/**
 * Clicks on the room's bottom bar (BottomView). The bar reports its buttons; the send-message,
 * gift and private-message buttons arrive as onInputClick, onGiftClick and onMsgClick, which a
 * screen overrides with the rest.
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
    }

    public void onGameClick() {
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
