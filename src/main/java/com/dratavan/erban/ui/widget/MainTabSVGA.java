/*
 * One bottom-bar tab that shows a name with either a static icon or an SVGA animation, switching
 * between them on selection. init inflates the layout and takes the icon, selected icon and name
 * from styled attributes; the setters can replace them. loadTabResources reads cached file paths
 * for the configured icons and animation, decodes the bitmaps and parses the SVGA file.
 * updateSelected then uses whatever has loaded by the time it is called: decoded bitmaps over
 * resource icons, and the animation over the selected icon.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.StyleableAttrs;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.initial.bean.TabInfo;

import java.io.File;
import java.io.FileInputStream;

/**
 * <p> 首页中tab
 */
public class MainTabSVGA extends FrameLayout {


    private SVGAImageView svgaImage;
    private TextView nameText;
    private int iconRes;
    private int iconSelectRes;
    private String tabName;
    /**
     * Set by the parser callback and cleared on parse error or a missing file. While it is null, a
     * selected tab shows the selected icon instead.
     */
    private SVGADrawable svgaDrawable;
    private boolean needLoop;
    /**
     * iconBitmap holds the decoded checked icon and is used when selected; iconSelectBitmap holds
     * the decoded unchecked icon and is used when not selected.
     */
    private Bitmap iconBitmap;
    private Bitmap iconSelectBitmap;
    private Context context;


    public MainTabSVGA(Context context) {
        super(context);
        init(context, null);
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
        nameText.setText(tabName);
    }

    public void setmTabIcon(int mTabIcon) {
        this.iconRes = mTabIcon;
    }

    public void setmTabIconSelect(int mTabIconSelect) {
        this.iconSelectRes = mTabIconSelect;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.main_tab_svga, this);

        svgaImage = (SVGAImageView) findViewById(R.id.svga_tab);
        nameText = (TextView) findViewById(R.id.tv_tab_name);


        // Without attributes, as with the one-argument constructor, the icon ids stay 0 and the
        // name stays empty until the setters are called.
        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, StyleableAttrs.MainTabSVGA);
            // Same index order as in MainRedPointTab: 2 icon, 3 selected icon, 0 name.
            iconRes = typedArray.getResourceId(2, R
                    .mipmap.ic_main_tab_game_home);
            iconSelectRes = typedArray.getResourceId(3, R
                    .mipmap.ic_main_tab_game_pressed);
            tabName = typedArray.getString(0);
            typedArray.recycle();
        }

        nameText.setText(TextUtils.isEmpty(tabName) ? "" : tabName);
    }

    public MainTabSVGA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTabSVGA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * A decoded bitmap takes priority, and the resource id is used only when the bitmap is null.
     */
    public void setIconImage(int iconRes, Bitmap iconSelectBitmap) {
        if (iconSelectBitmap == null) {
            svgaImage.setImageResource(iconRes);
        } else {
            svgaImage.setImageBitmap(iconSelectBitmap);
        }
    }

    public void loadTabResources(TabInfo tabInfo, int configVersion) {

        // Each path is looked up in the cache by the tab's per-version key. An empty path leaves
        // the earlier bitmap or drawable in place, and if decodeFile fails it returns null, so
        // setIconImage falls back to the resource.
        String unCheckIconPath = DemoCache.readBottomTabIcon(tabInfo.getUnCheckIconKey(configVersion));
        String checkIconPath = DemoCache.readBottomTabIcon(tabInfo.getCheckIconKey(configVersion));
        String svgaPath = DemoCache.readBottomTabIcon(tabInfo.getSvgaUrlKey(configVersion));
        tabInfo.getName();
        if (!TextUtils.isEmpty(unCheckIconPath)) {
            iconSelectBitmap = BitmapFactory.decodeFile(unCheckIconPath);
        }
        if (!TextUtils.isEmpty(checkIconPath)) {
            iconBitmap = BitmapFactory.decodeFile(checkIconPath);
        }
        needLoop = tabInfo.isNeedLoop();
        if (!TextUtils.isEmpty(svgaPath)) {
            File file = new File(svgaPath);
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    SVGAParser parser = new SVGAParser(context);
                    // The result arrives through the callback, which replaces svgaDrawable on
                    // success and clears it on error.
                    parser.decodeFromInputStream(fis, tabInfo.getSvgaUrlKey(configVersion),
                            new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    svgaDrawable = new SVGADrawable(svgaVideoEntity);
                                }

                                @Override
                                public void onError() {
                                    svgaDrawable = null;
                                }
                            }, true, null, svgaPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    svgaDrawable = null;
                }
            } else {
                svgaDrawable = null;
            }
        }


    }

    /**
     * Nothing visible changes until this is called; loadTabResources alone never touches the
     * views.
     */
    public void updateSelected(boolean isSelected) {
        if (!isSelected) {
            setIconImage(iconRes, iconSelectBitmap);
            // Text is grey 0xff999999 when idle and darker 0xff333333 when selected.
            nameText.setTextColor(0xff999999);
        } else {
            nameText.setTextColor(0xff333333);
            if (svgaDrawable != null) {
                // In SVGAImageView, 0 loops means play forever, so needLoop true loops the
                // animation and false plays it once.
                svgaImage.setLoops(needLoop ? 0 : 1);
                svgaImage.setImageDrawable(svgaDrawable);
                svgaImage.startAnimation();
            } else {
                setIconImage(iconSelectRes, iconBitmap);
            }
        }
    }
}
