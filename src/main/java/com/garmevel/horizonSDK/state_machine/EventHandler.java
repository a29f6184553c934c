/*
 * A transition's handler: handleEvent returns the new state or null, which selects onSuccess or
 * onFail.
 */
package com.garmevel.horizonSDK.state_machine;

public interface EventHandler<T> {
    StateEnum handleEvent(StateEnum fromState, StateEnum toState, T message);
    void onSuccess(StateEnum fromState, StateEnum toState, T message);
    void onFail(StateEnum fromState, StateEnum toState, T message);
}
