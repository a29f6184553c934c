// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.protocol;

import z.td.component.protocol.publics.callback.IBaseCall;

public interface IProtBaseAble<T> {
    IProtBaseAble<T> setListener(IBaseCall<T> listener);

    /** Loads, serving a cached answer first where the protocol caches. */
    void loadData();

    /** Loads from the network, skipping any cache. */
    void loadDataForce();
}
