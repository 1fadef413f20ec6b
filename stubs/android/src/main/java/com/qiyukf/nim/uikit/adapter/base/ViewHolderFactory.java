package com.qiyukf.nim.uikit.adapter.base;

/**
 * Stand-in for the Qiyu customer-service SDK's ViewHolderFactory (the SDK is not served): makes
 * the view holders of one class for a BaseListAdapter.
 */
public class ViewHolderFactory {
    private final Class<? extends BaseViewHolder> holderClass;

    public ViewHolderFactory(Class<? extends BaseViewHolder> holderClass) {
        this.holderClass = holderClass;
    }

    BaseViewHolder create() {
        try {
            return holderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderClass.getName(), e);
        }
    }
}
