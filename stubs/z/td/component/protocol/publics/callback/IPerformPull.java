// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.callback;

public interface IPerformPull {
    /** Called on a pull (mode 1 = pull down, 2 = pull up); true means handled, skip the page load. */
    boolean onPull(int mode);
}
