package com.dratavan.erban.base;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;

/**
 * The one SVGA parser of the app, made with the application context at start-up (init).
 */
public class SVGAParserSingle {

    private static final SVGAParserSingle INSTANCE = new SVGAParserSingle();

    private SVGAParser parser;

    private SVGAParserSingle() {
    }

    public static SVGAParserSingle instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        parser = new SVGAParser(context.getApplicationContext());
    }

    /**
     * The parser; null until init ran.
     */
    public static SVGAParser get() {
        return INSTANCE.parser;
    }
}
