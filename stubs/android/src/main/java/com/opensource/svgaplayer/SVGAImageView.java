package com.opensource.svgaplayer;
public class SVGAImageView extends android.widget.ImageView { public SVGAImageView(android.content.Context c){super(c);} public enum FillMode {Forward} }
