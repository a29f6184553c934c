// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.manager.toast;

import android.text.TextUtils;
import android.widget.Toast;

import z.td.component.manager.ContextManager;

public final class ToastEngine {
    private ToastEngine() {
    }

    public static void $(int stringRes) {
        $(ContextManager.getAppContext().getString(stringRes));
    }

    public static void $(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ContextManager.doInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextManager.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
