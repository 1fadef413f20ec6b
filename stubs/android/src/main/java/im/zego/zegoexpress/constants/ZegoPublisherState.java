package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoPublisherState (Zego Express is not served): the publishing state the engine reports for a stream.
 */
public enum ZegoPublisherState {
    NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING
}
