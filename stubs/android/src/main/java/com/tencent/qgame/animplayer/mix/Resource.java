package com.tencent.qgame.animplayer.mix;

/**
 * Stand-in for Tencent VAP's mix Resource (the library is not served by Maven Central): one
 * tagged image or text slot of an animation.
 */
public class Resource {

    private final String tag;

    public Resource(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
