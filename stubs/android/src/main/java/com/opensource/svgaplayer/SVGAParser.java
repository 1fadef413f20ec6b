package com.opensource.svgaplayer;
public class SVGAParser { public SVGAParser(android.content.Context c){} public interface ParseCompletion {} }
