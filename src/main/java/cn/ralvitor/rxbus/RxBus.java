/*
 * Posted events go through one serialized PublishSubject. register subscribes each annotated
 * method of an object to the events of its parameter type, and unregister disposes them all.
 * Events posted while nothing is subscribed are lost.
 */
package cn.ralvitor.rxbus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.thread.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Delivers posted events to the @EventSubscribe methods of registered objects.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized so that post may be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    /**
     * Keeps each registered target strongly reachable until unregister is called.
     */
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized void register(Object target) {
        if (subscriptions.containsKey(target)) {
            // A second register of the same target does nothing.
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // getDeclaredMethods sees only this class's own methods, not inherited ones.
        for (Method method : target.getClass().getDeclaredMethods()) {
            EventSubscribe subscribe = method.getAnnotation(EventSubscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            method.setAccessible(true);
            // ofType also passes subclasses of the parameter type.
            Observable<?> events = bus.ofType(method.getParameterTypes()[0]);
            if (subscribe.thread() == ThreadMode.MAIN_THREAD) {
                // Otherwise the method runs on the posting thread.
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(event -> method.invoke(target, event)));
        }
        subscriptions.put(target, disposables);
    }

    public synchronized void unregister(Object target) {
        CompositeDisposable disposables = subscriptions.remove(target);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
