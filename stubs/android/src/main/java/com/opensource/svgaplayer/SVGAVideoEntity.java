package com.opensource.svgaplayer;
public class SVGAVideoEntity {}
