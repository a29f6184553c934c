package com.garmevel.horizonSDK.state_machine;

/**
 * Implemented by state enums; name() identifies the state, e.g. myState.name()
 */
public interface StateEnum {
    /**
     * Names must be unique across all states, because the machine and flows look states up by
     * name.
     */
    String name();
}
