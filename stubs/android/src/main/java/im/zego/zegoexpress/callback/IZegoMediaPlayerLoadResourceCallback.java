package im.zego.zegoexpress.callback;

/**
 * Stand-in for Zego Express's IZegoMediaPlayerLoadResourceCallback (Zego Express is not served):
 * the result of loading a media file, 0 when it loaded.
 */
public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
