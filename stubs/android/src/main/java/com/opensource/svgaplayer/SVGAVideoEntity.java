package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer 2.x's SVGAVideoEntity (com.opensource.svgaplayer, not served by Maven
 * Central): a parsed animation. The stand-in parser reads no file, so an entity holds no frames.
 */
public class SVGAVideoEntity {
}
