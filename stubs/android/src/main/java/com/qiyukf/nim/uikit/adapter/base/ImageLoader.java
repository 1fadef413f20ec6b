package com.qiyukf.nim.uikit.adapter.base;

/**
 * Stand-in for the Qiyu customer-service SDK's list image loader (the SDK is not served): what a
 * list's rows load their images with.
 */
public interface ImageLoader {
}
