// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.view.interfaces;

public interface OnSlidingListener {
    /** orient: -1 over-dragged past the first page, 1 past the last. */
    void onSliding(int orient);
}
