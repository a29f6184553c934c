// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.callback.impl;

import z.td.component.protocol.publics.callback.IBaseCall;

/** Forwards every callback to the wrapped call; subclasses add to it. */
public class ZBaseCallImplWapper<T> extends ZBaseCallImpl<T> {
    private final IBaseCall<T> wrapped;

    public ZBaseCallImplWapper(IBaseCall<T> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void setResponseClazz(Class<T> clazz) {
        super.setResponseClazz(clazz);
        wrapped.setResponseClazz(clazz);
    }

    @Override
    public void onRequestPre() {
        wrapped.onRequestPre();
    }

    @Override
    public void onResponseClass(T response) {
        wrapped.onResponseClass(response);
    }

    @Override
    public void onErrorResponse(int code, String msg) {
        wrapped.onErrorResponse(code, msg);
    }

    @Override
    public void onRequestAfter() {
        wrapped.onRequestAfter();
    }
}
