/*
 * Holds the status fields of a write request. All three fields start as "" rather than null.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.datahandle;

import z.td.component.bean.base.BaseBean;

/**
 * Result of a write request: "code" "1" is success, else msg/desc tell why.
 */
public class ServerStatusBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String code = "";
    public String msg = "";
    public String desc = "";
}
