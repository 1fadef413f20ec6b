/*
 * Data binding base for a party room list item that shows a rounded avatar, an SVGA animation
 * view, an icon, a living indicator, a name and a count. Static helpers attach a binding to a view
 * inflated from the item_party_other_room layout, and the bound HomeRoom is read back through
 * getRoom after a subclass setter stores it.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public abstract class PartyOtherRoomBinding extends ViewDataBinding {
  /**
   * Casts the generic binding looked up for the item_party_other_room layout; callers should
   * prefer bindWithDefaults.
   */
  @Deprecated
  public static PartyOtherRoomBinding bind(View root, Object component) {
    return (PartyOtherRoomBinding)ViewDataBinding.bind(component, root, R.layout.item_party_other_room);
  }

  /**
   * Supplies the app-wide default binding component, so callers only need the inflated root view.
   */
  public static PartyOtherRoomBinding bindWithDefaults(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  protected HomeRoom room;
  /**
   * Subclasses implement this to store the room and schedule a rebind; getRoom returns whatever
   * was last stored, or null before any call.
   */
  public abstract void setRoom(HomeRoom room);
  public HomeRoom getRoom() {
    return room;
  }


  public final RoundedImageView avatarImage;
  public final SVGAImageView svgaImage;
  public final ImageView icon;
  public final LivingIconView livingIcon;
  public final TextView nameText;
  public final TextView countText;

  protected PartyOtherRoomBinding(Object bindingComponent, View root, int localFieldCount,
                               com.makeramen.roundedimageview.RoundedImageView avatar,
                               com.opensource.svgaplayer.SVGAImageView svgaImageView,
                               ImageView icon, com.dratavan.erban.ui.widget.LivingIconView livingIcon,
                               TextView title, TextView content) {
    // Constructor names map to fields as avatar to avatarImage, svgaImageView to svgaImage, title
    // to nameText and content to countText.
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatar;
    this.svgaImage = svgaImageView;
    this.icon = icon;
    this.livingIcon = livingIcon;
    this.nameText = title;
    this.countText = content;
  }
}
