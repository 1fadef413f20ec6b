/*
 * Frame layout that shows a text label over an image loaded with ImageHelper.loadFitXY and stays
 * hidden until it is given content. showMask hides the widget unless both the name and the image
 * id are non-empty, and setOfficialMask passes a NamePlate's fixed word and icon into it.
 * updateMask and setJustUpdateFixedWord always make the widget visible and put an empty string in
 * place of null text. Each method looks up the child views again and skips any the inflated layout
 * lacks.
 */
package com.dratavan.erban.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class OfficialMaskWidget extends FrameLayout {
    public OfficialMaskWidget(Context context) {
        super(context);
        initView(context);
    }

    public OfficialMaskWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfficialMaskWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so a new widget starts GONE until one of the show methods makes
     * it visible.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_official_mask_new, this);
        setVisibility(GONE);
    }

    /**
     * Example: showMask("", url) or showMask(name, null) hides the widget and leaves the old text
     * and image in the child views.
     */
    public void showMask(String name, String urlId){
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(urlId)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tv_official_mask);
        if(tv != null)  
            tv.setText(name);

        ImageView iv = (ImageView) findViewById(R.id.iv_official_mask);
        if(iv != null)
            ImageHelper.loadFitXY(iv, urlId);
    }

    // 只更新文字，不更新图片
    public void setJustUpdateFixedWord(String fixedword){
        // The image view is not touched, so whatever picture was loaded last stays in place.
        setVisibility(VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tv_official_mask);
        if(tv != null)
            tv.setText(fixedword == null ? "" : fixedword);
    }

    public void setOfficialMask(UserInfo.NamePlate namePlate){
        // A null nameplate hides the widget; an empty fixed word or icon also hides it, through
        // the check in showMask.
        if(namePlate == null){
            setVisibility(GONE);
            return;
        }

        showMask(namePlate.getFixedWord(), namePlate.getIconPic());
    }

    // 不检查内容是否为空，直接显示并更新文字和图像
    public void updateMask(String name, String urlId){
        // Unlike showMask, an empty or null urlId is still passed on to loadFitXY.
        setVisibility(VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tv_official_mask);
        if(tv != null)
            tv.setText(name == null ? "" : name);

        ImageView iv = (ImageView) findViewById(R.id.iv_official_mask);
        if(iv != null){
            ImageHelper.loadFitXY(iv, urlId);
        }
    }
}
