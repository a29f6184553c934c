// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.protocol;

import java.util.Map;

import z.td.component.protocol.publics.callback.IBaseCall;

public interface IProtNetAble<T> extends IProtBaseAble<T> {
    IProtNetAble<T> setReqUrl(String url);

    @Override
    IProtNetAble<T> setListener(IBaseCall<T> listener);

    /** Form fields: with them the request is an application/x-www-form-urlencoded POST, else a GET. */
    IProtNetAble<T> setPostParams(Map<String, String> params);

    /** Cancels requests in flight: no callback follows for them. */
    void stopLoad();
}
