/*
 * Wraps an event name string; T only types the argument dispatched with the event.
 */
package com.garmevel.horizonSDK.state_machine;

public class Event<T>{
    String eventName;
    public Event(String eventName){
        this.eventName = eventName;
    }
    public String name(){
        return eventName;
    }
    public String toString(){
        return eventName;
    }
}
