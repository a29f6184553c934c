// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

public enum TimeFormat {
    yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss");

    public final String pattern;

    TimeFormat(String pattern) {
        this.pattern = pattern;
    }
}
