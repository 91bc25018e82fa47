/*
 * Process-wide event bus built on a PublishSubject. post delivers an object to every current
 * subscriber, and toObservable narrows the stream to one type. Subscribers only receive events
 * posted after they subscribe.
 */
package com.hd.fly.flashlight3.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;
    private final Subject bus;
    private final Map<Class<?>, Object> stickyEvents;

    public RxBus(){
        // SerializedSubject lets several threads call onNext while subscribers still get events
        // one at a time.
        bus = new SerializedSubject<>(PublishSubject.create());
        stickyEvents = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking on the volatile field. The local copy avoids a second volatile read
     * on the fast path.
     */
    public static RxBus getInstance() {
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }


    /**
     * ofType passes events that are instances of eventType, subclasses included, cast to T.
     */
    public <T> Observable<T> toObservable(Class<T> eventType){
        return bus.ofType(eventType);
    }

    public void post(Object event){
        bus.onNext(event);
    }
}
