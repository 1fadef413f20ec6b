/*
 * Decodes an SVGA animation from a URL through SvgaHelper and, when decoding succeeds, plays it in
 * the given view with looping set. A failed decode leaves the view unchanged.
 */
package com.dratavan.erban.image;

import android.annotation.SuppressLint;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.base.SvgaHelper;

import io.reactivex.functions.BiConsumer;

public class SvgaLoader {
  @SuppressLint("CheckResult")
  public static void loadSvga(final SVGAImageView view, String url) {
    SvgaHelper
        .decodeUrl(url)
        .subscribe(new BiConsumer<SVGAVideoEntity, Throwable>() {
          @Override
          public void accept(SVGAVideoEntity videoItem, Throwable throwable) throws Exception {
            // 解析失败时没有动画数据
            if (videoItem == null) {
              return;
            }
            SVGADrawable drawable = new SVGADrawable(videoItem);
            view.setImageDrawable(drawable);
            view.setLoops(0); // 循环播放
            // The view releases the animation when it is detached, so a view that is reused needs
            // loadSvga called again.
            view.setClearsAfterDetached(true);
            view.startAnimation();
          }
        });
  }
}
