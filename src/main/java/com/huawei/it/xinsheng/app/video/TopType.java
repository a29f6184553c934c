/*
 * Enum of three constants with no fields or methods.
 */
package com.huawei.it.xinsheng.app.video;

/**
 * 类型的枚举，包含：推介、最新或我的
 * 
 */
public enum TopType
{
    /**
     * Declaration order sets ordinal() values 0, 1 and 2.
     */
    RECOMMOND, LATEST, MINE;
}
