/*
 * Abstract binding base for a RecyclerView placed between an included header binding and an
 * included footer binding, all three exposed as public final fields.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerContentBinding extends ViewDataBinding {

  public final RelativeFrameTextBinding headerBinding;

  public final RecyclerView recyclerView;

  public final ImageRelativeBinding footerBinding;

  protected RecyclerContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeFrameTextBinding headerBinding, RecyclerView recyclerView,
      ImageRelativeBinding footerBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBinding = headerBinding;
    // Registers the header as contained by this binding, so its rebind requests go through this
    // one; the footer gets the same call below.
    setContainedBinding(headerBinding);
    this.recyclerView = recyclerView;
    this.footerBinding = footerBinding;
    setContainedBinding(footerBinding);
  }
}
