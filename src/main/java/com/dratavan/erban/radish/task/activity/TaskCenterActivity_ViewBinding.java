/*
 * Connects the views of a TaskCenterActivity to its four annotated fields and clears them again.
 * The constructor looks up each id in source with findRequiredViewAsType, which fails on a missing
 * view or a wrong type instead of leaving the field null. unbind nulls the fields and works only
 * once, because a second call finds no target and throws.
 */
package com.dratavan.erban.radish.task.activity;

import android.view.View;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class TaskCenterActivity_ViewBinding implements Unbinder {
  private TaskCenterActivity target;

  public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_task, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_task_center, "field 'viewPager'", ViewPager.class);
    target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_tips, "field 'vsStartTips'", ViewStub.class);
  }

  @Override
  public void unbind() {
    TaskCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.titleBar = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.vsStartTips = null;
  }
}
