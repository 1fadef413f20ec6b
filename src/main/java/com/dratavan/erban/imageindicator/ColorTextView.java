/*
 * A single-line, centred tab title that switches text colour, background resource and, when set,
 * text size on the navigator's onSelected and onDeselected calls. It also reports where its text
 * sits, so an indicator can fit the text rather than the whole tab. The colour, background and
 * size setters only store values, which take effect at the next selection callback; padding is
 * applied once, in the constructor.
 */
package com.dratavan.erban.imageindicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;

/**
 * 选中状态切换文字颜色和背景的 {@link x}
 */
public class ColorTextView extends AppCompatTextView implements PagerTitleView {

    protected int selectedColor, normalColor;
    protected float selectedSize, normalSize;

    /**
     * The four padding fields are read only in init, which runs from the constructor, so values
     * set through the setters afterwards do not reach the view's padding.
     */
    protected float rightPadding = 15;
    protected float leftPadding = 0;
    protected float topPadding = 0;
    protected float bottomPadding = 0;
    /**
     * Both default to 0, and the callbacks then call setBackgroundResource(0), which clears the
     * background.
     */
    protected int selectedBgRes, normalBgRes;

    public ColorTextView(Context context, float l, float t, float b) {
        super(context, null);

        leftPadding = l;
        topPadding = t;
        bottomPadding = b;
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        int rightPadding = UIUtil.dip2px(context, this.rightPadding);
        int leftPadding = UIUtil.dip2px(context, this.leftPadding);
        int topPadding = UIUtil.dip2px(context, this.topPadding);
        int bottomPadding = UIUtil.dip2px(context, this.bottomPadding);
        // A left padding of 0 drops the top and bottom padding too and keeps only the right one;
        // for example, l=0 and t=4 give padding (0, 0, right, 0).
        if (leftPadding == 0) {
            setPadding(0, 0, rightPadding, 0);
        } else {
            setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setBackgroundResource(selectedBgRes);
        // Sizes start at 0, so the text size set from outside stays as it is unless a positive
        // selected size is given; setTextSize takes sp.
        if (selectedSize > 0) {
            setTextSize(selectedSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setBackgroundResource(normalBgRes);
        if (normalSize > 0) {
            setTextSize(normalSize);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 进入效果
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离开效果
    }

    /**
     * Bottom of the font box, measured from this view's own top. With height 100 and font metrics
     * top -30 and bottom 8, the box is 38 high and the result is 50 + 19 = 69.
     */
    public int getContentBottom() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float h = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 + h / 2);
    }

    /**
     * Left edge of the text in parent coordinates, assuming the text is centred. Left 200, width
     * 120 and a 50 px text bound give 200 + 60 - 25 = 235, and getContentRight gives 285; integer
     * division drops halves.
     */
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int w = bound.width();
        return getLeft() + getWidth() / 2 - w / 2;
    }

    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int w = bound.width();
        return getLeft() + getWidth() / 2 + w / 2;
    }

    /**
     * Mirror of getContentBottom: the same example gives 50 - 19 = 31.
     */
    public int getContentTop() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float h = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 - h / 2);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setNormalBgRes(int normalBgRes) {
        this.normalBgRes = normalBgRes;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalSize(float normalSizeDp) {
        this.normalSize = normalSizeDp;
    }

    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setSelectedBgRes(int selectedBgRes) {
        this.selectedBgRes = selectedBgRes;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }
}
