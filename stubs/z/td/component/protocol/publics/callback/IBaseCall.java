// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.callback;

/** A request callback; every method runs on the main thread. */
public interface IBaseCall<T> {
    void onRequestPre();

    /** The body of a successful request: mapped to the response class, then onResponseClass or onErrorResponse. */
    void onResponseBody(String body);

    void onResponseClass(T response);

    void onErrorResponse(int code, String msg);

    /** Runs after success and after error. */
    void onRequestAfter();

    void setResponseClazz(Class<T> clazz);
}
