package com.opensource.svgaplayer;
public interface SVGACallback {}
