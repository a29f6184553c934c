/*
 * Has the single constant VIDEO, which ThreadActivity.post takes as its first argument.
 */
package com.huawei.it.xinsheng.lib.publics.bbs.bl;

/**
 * Kinds of thread the composer can post.
 */
public enum BbsThreadType {
    VIDEO
}
