package com.opensource.svgaplayer;
public class SVGADrawable extends android.graphics.drawable.Drawable { public SVGADrawable(SVGAVideoEntity e){} public void draw(android.graphics.Canvas c){} public void setAlpha(int a){} public void setColorFilter(android.graphics.ColorFilter f){} public int getOpacity(){return 0;} }
