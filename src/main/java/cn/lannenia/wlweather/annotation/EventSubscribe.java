package cn.lannenia.wlweather.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cn.lannenia.wlweather.thread.ThreadMode;

/**
 * Marks a one-argument method that RxBus calls with each posted event of the argument's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    ThreadMode thread() default ThreadMode.POSTING;
}
