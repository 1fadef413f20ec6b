package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoScenario (Zego Express is not served): the engine's use scenario.
 */
public enum ZegoScenario {
    BROADCAST
}
