// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.bean.zinterface.base;

import java.io.Serializable;

public interface BaseBeanAble extends Serializable {
}
