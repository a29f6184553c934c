/*
 * Holds a current state and a table of transitions keyed by state name plus event name, applying
 * each event through the transition's optional handler. After every direct event, queued flows are
 * drained: the head flow maps states to events it fires, so the machine keeps stepping until that
 * flow reaches a completion state, has no event for the current state, or would repeat an event
 * that left the state unchanged. A processing flag rejects any dispatch made from inside a
 * handler.
 */
package com.garmevel.horizonSDK.state_machine;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HVTStateMachine {
    private StateEnum state;
    /**
     * Keys are the state name followed by the event name; registering the same pair again replaces
     * the earlier transition.
     */
    private HashMap<String, Transition> transitions = new HashMap<String, Transition>();
    /**
     * Only the head flow is acted on; later flows wait until it is removed.
     */
    private List<Flow> flowQueue = new ArrayList<Flow>();
    private boolean processing = false;

    public HVTStateMachine(StateEnum startingState) {
        state = startingState;
    }

    public <T> void addStateTransition(StateEnum fromState, Event<T> onEvent, StateEnum toState, EventHandler<T> eventHandler) {
        String pair = fromState.name() + onEvent.name();
        transitions.put(pair, new Transition<T>(
                eventHandler,
                toState
        ));
    }

    public <T> void addStateTransitions(StateEnum[] fromStates, Event<T> onEvent, StateEnum toState, EventHandler<T> eventHandler) {
        for (StateEnum fromState: fromStates) {
            addStateTransition(fromState, onEvent, toState, eventHandler);
        }
    }

    public void processEvent(Event event) {
        processEvent(event, null);
    }

    public <T> void processEvent(Event<T> event, T arg) {
        // Flows run after the direct event, so a flow blocked on the old state can resume from the
        // new one.
        dispatchEvent(event, arg);
        processQueuedFlows();
    }
    
    private <T> void dispatchEvent(Event<T> event, T arg) {
        // True only while a transition runs, so a handler that calls processEvent ends up here and
        // throws.
        if (processing) {
            throw new RuntimeException("Illegal recursion");
        }
        String pair = state.name() + event.name();
        Transition transition = transitions.get(pair);
        // An unregistered pair is logged and ignored, and the state stays as it was.
        if (transition == null) {
            Log.w("HVTStateMachine", "Event " + event + " can't be processed under state " + state);
            return;
        }
        processing = true;
        try {
            StateEnum oldState = state;

            if (transition.handler != null) {
                StateEnum newState = transition.handler.handleEvent(oldState, transition.toState, arg);
                // A null result means failure: the state stays oldState, and onFail receives the
                // planned target instead of a new state.
                boolean success = newState != null;
                if (success) {
                    state = newState;
                    transition.handler.onSuccess(oldState, newState, arg);
                } else {
                    transition.handler.onFail(oldState, transition.toState, arg);
                }
            } else {
                // Without a handler, the transition always moves straight to its target.
                state = transition.toState;
            }
        } finally {
            // Cleared even when a handler throws, so the machine takes later events.
            processing = false;
        }
    }

    /**
     * Enqueues a flow for processing. If no other flow is queued, the queue is processed right away;
     * otherwise the flow waits behind the ones already queued.
     * @param flow the flow to be processed
     */
    public void enqueueFlow(Flow flow) {
        for (String pair : flow.getStateEventCombinations()) {
            if (!transitions.containsKey(pair)) {
                Log.w("HVTStateMachine","No state transition exists for the state-event combination " + pair + " of flow " + flow);
            }
        }

        flowQueue.add(flow);
        // A size of 1 means the queue was empty before this call, so the queue is drained now;
        // otherwise this flow waits behind the earlier ones.
        if (flowQueue.size() == 1) {
            processQueuedFlows();
        }
    }

    /**
     * Processes the queued flows
     */
    private void processQueuedFlows() {
        Flow lastFlowProcessed = null;
        StateEnum lastStateBeforeDispatch = null;

        while (flowQueue.size() != 0) {
            Flow flow = flowQueue.get(0);

            // Completion is checked before the trigger lookup, so a state listed as both ends the
            // flow without firing.
            if (flow.isCompletionState(state)) {
                flowQueue.remove(0);
                continue;
            }
            Flow.EventInvocation invocation = flow.getEventInvocation(state);
            if (invocation != null) {
                // Example: the flow fires E in state S, the handler returns null, and the state
                // stays S; on the next pass the same flow and state match here, and the loop stops
                // instead of spinning.
                if (lastStateBeforeDispatch == state && lastFlowProcessed == flow) {
                    Log.w("HVTStateMachine", "Flow " + flow + " triggered event " + invocation.event + " under state " + state + "that failed to change the state and wants to trigger it again. Will stop processing the flow to avoid deadlock.");
                    break;
                }
                lastStateBeforeDispatch = state;
                dispatchEvent(invocation.event, invocation.message);
                // A final event removes the flow whatever state results, even after a failed
                // transition.
                if (invocation.shouldComplete == true) {
                    flowQueue.remove(0);
                }
                lastFlowProcessed = flow;
            } else {
                // With no event for this state, the head flow stays queued and blocks the flows
                // behind it until a later processEvent changes the state.
                break;
            }
        }
    }

    /**
     * Sets the state directly, without running handlers or draining queued flows.
     */
    public void setCurrentState(StateEnum newState) {
        state = newState;
    }

    public StateEnum currentState() {
        return state;
    }

    public String currentStateName() {
        return state.name();
    }

    private static class Transition<T> {
        EventHandler<T> handler;
        StateEnum toState;

        Transition(EventHandler<T> eventHandler, StateEnum toState) {
            handler = eventHandler;
            this.toState = toState;
        }
    }
}
