package im.zego.zegoexpress.callback;

/**
 * Stand-in for Zego Express's IZegoDestroyCompletionCallback (Zego Express is not served): told
 * when an engine has been destroyed.
 */
public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
