// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder.adapter.interfaces;

public interface IAdapter<T> {
    T getItem(int position);

    int getSize();

    CharSequence getPageTitle(int position);
}
