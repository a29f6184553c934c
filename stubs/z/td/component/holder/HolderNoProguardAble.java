// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

/** Marker: a holder kept by name. */
public interface HolderNoProguardAble {
}
