/*
 * Binds a header with an SVGA background over a ViewPager. An icon and two title texts respond to
 * a click listener and to a position variable. setPosition sets dirty bit 0x1, setClickListener
 * sets 0x2 and invalidateAll sets 0x4, and executeBindings applies only the parts whose bits are
 * set. Position 0 selects titleText and position 1 selects subtitleText; any other value deselects
 * both.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;

public class SvgaViewPagerBinding extends RoomRankListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.svga_image_view_bg, 5);
    sViewsWithIds.put(R.id.view, 6);
    sViewsWithIds.put(R.id.rl_top, 7);
    // Slots 5 to 8 come from these ids; slots 0 to 4 are not in this table.
    sViewsWithIds.put(R.id.view_pager, 8);
  }

  private final RelativeLayout rootLayout;

  private final LinearLayout innerLayout;

  private long mDirtyFlags = -1L;

  public SvgaViewPagerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private SvgaViewPagerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots go to the parent in its own order. The root at 0 and the inner layout at 2 are kept as
    // fields here because the parent takes neither.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (RelativeLayout) bindings[7]
        , (SVGAImageView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (View) bindings[6]
        , (ViewPager) bindings[8]
    );
    this.iconView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.innerLayout = (LinearLayout) bindings[2];
    this.innerLayout.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 22 carries the position and id 5 the listener; any other id returns false.
    if (22 == variableId) {
      setPosition((Integer) variable);
    } else if (5 == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPosition(Integer position) {
    // Stored before the flag is set, so executeBindings, which reads this.position after taking
    // the flags, sees the new value.
    this.position = position;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    // Sets bit 0x2, which only the 0x6 mask checks, so a listener change leaves the selection
    // state alone.
    this.clickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer position = this.position;
    View.OnClickListener clickListenerInstance = clickListener;

    // Both start false and are used only under the 0x5 mask, the same mask that computes them.
    boolean positionEquals1 = false;
    boolean positionEquals0 = false;
    if ((dirtyFlags & 0x5L) != 0) {
      // safeUnbox turns null into 0, so a null position selects titleText. Example: setPosition(1)
      // leaves the flags at 0x1. Since 0x1 & 0x5 is nonzero, positionEquals1 becomes true and
      // positionEquals0 false; since 0x1 & 0x6 is zero, the listeners are not touched.
      positionEquals1 = ViewDataBinding.safeUnbox(position) == 1;
      positionEquals0 = ViewDataBinding.safeUnbox(position) == 0;
    }

    if ((dirtyFlags & 0x6L) != 0) {
      this.iconView.setOnClickListener(clickListenerInstance);
      this.titleText.setOnClickListener(clickListenerInstance);
      this.subtitleText.setOnClickListener(clickListenerInstance);
    }
    // static background, set only on a full rebind
    if ((dirtyFlags & 0x4L) != 0) {
      ViewAdapter.setViewBackground(this.innerLayout, getColorFromResource(innerLayout, R.color.white_tran_10), 50, 0.0F, 0);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      ViewAdapter.setViewSelected(this.titleText, positionEquals0);
      ViewAdapter.setViewSelected(this.subtitleText, positionEquals1);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every mask includes 0x4, so a full rebind reapplies the listener, the background and the
        // selection from the stored fields.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
