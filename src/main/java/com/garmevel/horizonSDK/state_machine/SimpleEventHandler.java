/*
 * Default handler that always accepts the proposed target state and ignores failure; subclasses
 * supply onSuccess.
 */
package com.garmevel.horizonSDK.state_machine;

public abstract class SimpleEventHandler<T> implements EventHandler<T> {
    public StateEnum handleEvent(StateEnum fromState, StateEnum toState, T message) { return toState; }
    public void onFail(StateEnum fromState, StateEnum toState, T message) {}
}
