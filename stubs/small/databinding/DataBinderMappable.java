// Stand-in for the Small plug-in framework's data-binding bridge interface, written from its callers (not from the maker's code).
package small.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public interface DataBinderMappable {

    String convertBrIdToString(int id);

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    int getLayoutId(String tag);
}
