// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.bean.base;

import z.td.component.bean.zinterface.base.BaseBeanAble;

public class BaseBean implements BaseBeanAble {
    private static final long serialVersionUID = 1L;
}
