package com.tencent.qgame.animplayer;

/**
 * Stand-in for Tencent VAP's AnimConfig (the library is not served by Maven Central): the frame
 * configuration passed to IAnimListener.onVideoRender. The stand-in renders nothing, so it holds
 * nothing.
 */
public class AnimConfig {
}
