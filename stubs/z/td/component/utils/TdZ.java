// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import z.td.component.manager.ContextManager;

public final class TdZ {
    private TdZ() {
    }

    public static boolean isNetworkConnected() {
        return NetUtils.isNetworkConnected(ContextManager.getAppContext());
    }
}
