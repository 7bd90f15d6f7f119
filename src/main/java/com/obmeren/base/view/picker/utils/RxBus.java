/*
 * A process-wide event bus: post pushes any object to current subscribers and toObservable filters
 * by class, so events posted before subscribing are never seen.
 */
package com.obmeren.base.view.picker.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 进程内事件总线：post 发出，toObservable 按类型订阅
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized so post may be called from several threads at once.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus singleton() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
