// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.protocol;

import z.td.component.protocol.publics.callback.IBaseCall;

/**
 * A paged request: loadData/loadDataForce load the start page, loadNextPage the page after the last
 * one loaded. The page number and size are added to the url under the names set here
 * (default currentPage from 1, size 20).
 */
public interface IProtPageAble<T> extends IProtNetAble<T> {
    IProtPageAble<T> setPagePName(String name);

    IProtPageAble<T> setPageLimitName(String name);

    IProtPageAble<T> setPageStartPage(int startPage);

    @Override
    IProtPageAble<T> setReqUrl(String url);

    @Override
    IProtPageAble<T> setListener(IBaseCall<T> listener);

    void loadNextPage();

    int getStartPage();

    /** The page of the answer being delivered. */
    int getResponsePage();

    int getPageLimit();
}
