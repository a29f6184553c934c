// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder.base;

import android.view.View;

public interface IZShowable {
    View getRootViewZshow();

    void onDisModeChangeZ(boolean isDay);

    void setStateLoading(boolean hideContent);

    void setStateError(String msg);

    void setStateNoNetwork();

    void setStateSuccess();

    void setStateEmpty();
}
