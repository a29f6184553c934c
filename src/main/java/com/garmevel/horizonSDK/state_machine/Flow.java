package com.garmevel.horizonSDK.state_machine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Flow is a pre-determined series of events with possibly different arguments, for each state-event combination
 * At the end of the state machines event processing step, any enqueued flows will be processed.
 */
public class Flow {
    /**
     * Keyed by state name, so a second trigger for the same state replaces the first, while
     * stateEventCombinations keeps both.
     */
    private HashMap<String, EventInvocation> invocations = new HashMap<String,EventInvocation>();
    private List<String> stateEventCombinations = new ArrayList<String>();
    private List<StateEnum> completionStates = new ArrayList<StateEnum>();
    private String name;

    public Flow(String name) {
        this.name = name;
    }

    /**
     * Adds an event trigger to the Flow
     * When the state machine will be at @state, @event will be triggered with @arg
     * @param <T> type of message associated with the event's arguments
     * @return this flow (so you can build the flow stacking method calls on it)
     */
    public <T> Flow addEventTrigger(StateEnum state, Event<T> event, T arg, boolean isFinalEvent) {
        invocations.put(state.name(), new EventInvocation<T>(event, arg, isFinalEvent));
        // Built the same way as the machine's transition keys, e.g. "IDLE" + "start" gives
        // "IDLEstart", so enqueueFlow can check it.
        stateEventCombinations.add(state.name() + event.name());
        return this;
    }

    /**
     * Adds a state on which the flow is done
     * Once the state machine reaches one of these states, the flow is removed from the queue
     * @param completionState will be added as a valid terminal state for this flow
     * @return this flow
     */
    public Flow addCompletionState(StateEnum completionState) {
        completionStates.add(completionState);
        return this;
    }

    public String name() {
        return name;
    }

    public String toString() {
        return name;
    }

    public <T> EventInvocation<T> getEventInvocation(StateEnum onState) {
        return invocations.get(onState.name());
    }

    public List<String> getStateEventCombinations() {
        return stateEventCombinations;
    }

    public boolean isCompletionState(StateEnum state) {
        // Matched with equals on the state objects, not by name.
        return completionStates.contains(state);
    }

    public static class EventInvocation<T> {
        Event<T> event;
        T message;
        /**
         * When true, the flow leaves the queue right after this event is dispatched, whatever
         * state results.
         */
        boolean shouldComplete;

        EventInvocation(Event<T> event, T message, boolean isFinalEvent) {
            this.event = event;
            this.message = message;
            this.shouldComplete = isFinalEvent;
        }
    }
}
