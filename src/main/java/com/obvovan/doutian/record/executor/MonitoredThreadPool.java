/*
 * Thread pool that names and times each task it runs and reports slow ones to
 * AsyncExecutor.Holder.instance. beforeExecute builds a readable name by walking the task's fields
 * breadth first, following those that hold Runnable, Callable or RxJava objects. It stores that
 * name in a per-thread TaskTiming, together with the thread name and the time spent building the
 * name. afterExecute runs on the same worker thread, reads that record back and reports it when a
 * time threshold is crossed.
 */
package com.obvovan.doutian.record.executor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MonitoredThreadPool extends ThreadPoolExecutor {
    /**
     * Per-thread slot that carries a task's timing from beforeExecute to afterExecute; both run on
     * the worker thread executing the task.
     */
    private ThreadLocal<TaskTiming> timingHolder = new ThreadLocal();

    public MonitoredThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<java.lang.Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory);

    }

    /**
     * Returns the class names found in the task's object graph, skipping JDK-util and RxJava ones,
     * with the last found first and each followed by a space. For example, a task of class a.Outer
     * whose field holds an a.Inner yields "a.Inner a.Outer ".
     */
    private static String describeTask(Object task){
        int length;
        StringBuilder stringBuilder = new StringBuilder();
        List<String> classList = new ArrayList();
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        // Used only as a FIFO, which gives the breadth-first order.
        Queue<Object> q = new LinkedBlockingQueue();
        q.offer(task);
        while(!q.isEmpty()) {
            task = q.poll();
            // Objects are tracked by identity, so each one is queued at most once and cycles end.
            visited.add(task);
            String className = task.getClass().getName();
            // Wrapper classes from java.util and io.reactivex are walked through but left out of
            // the name.
            if(!className.startsWith("java.util") && !className.startsWith("io.reactivex")) {
                classList.add(className);
            }

            List<Field> fields = collectTaskFields(task.getClass(), task);
            length = fields.size();
            int index = 0;
            while (index < length){
                Field field = (Field)fields.get(index);
                // Static fields are skipped, so only per-instance state is followed.
                if(!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object child;
                    try {
                        child = field.get(task);
                        if(child != null && !visited.contains(child)) {
                            visited.add(child);
                            q.offer(child);
                        }
                    } catch (IllegalAccessException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
                ++index;
            }
        }

        // Returns "Unknown" when every class reached was a java.util or io.reactivex one.
        if(classList.isEmpty()) {
            return "Unknown";
        } else {
            for(length = classList.size() - 1; length >= 0; --length) {
                stringBuilder.append(classList.get(length)).append(' ');
                // Stops after the name that brings the text to 100 characters or more, so the
                // result can pass 100 by one name and its space.
                if(stringBuilder.length() >= 100) {
                    break;
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Collects, from the class and each superclass, the fields whose current value in task is a
     * Runnable, Callable, Observer, Observable, Consumer or Action. Null values fail every
     * instanceof check and are left out, and static fields can be included.
     */
    private static List<Field> collectTaskFields(Class<?> clazz, Object task) {
        ArrayList fields = new ArrayList();
        while (clazz != null){
            Field[] declaredFields = clazz.getDeclaredFields();
            int fieldCount = declaredFields.length;
            int fieldIndex = 0;
            while (fieldIndex < fieldCount){
                Field field = declaredFields[fieldIndex];
                try {
                    field.setAccessible(true);
                    Object value = field.get(task);
                    if(value instanceof Runnable || value instanceof Callable || value instanceof Observer || value instanceof Observable
                            || value instanceof io.reactivex.functions.Consumer || value instanceof io.reactivex.functions.Action) {
                        fields.add(field);
                    }
                } catch (IllegalAccessException ex) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                } catch (RuntimeException ex) {
                    // A field the runtime keeps closed (java.base on a desktop JVM) is skipped.
                }
                ++fieldIndex;
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    @Override
    protected final void beforeExecute(Thread thread, Runnable listener) {
        // The third TaskTiming argument measures how long describeTask took, not how long the task
        // itself runs.
        long timeStarted = System.currentTimeMillis();
        String taskName = describeTask(listener);
        this.timingHolder.set(new TaskTiming(taskName, thread.getName(), System.currentTimeMillis() - timeStarted));
        super.beforeExecute(thread, listener);
    }

    @Override
    protected final void afterExecute(Runnable runnable, Throwable throwable) {
         super.afterExecute(runnable, throwable);
         TaskTiming timing = this.timingHolder.get();
        // No record was stored for this thread, so the report is sent with -1 for both times.
        if(timing == null) {
            AsyncExecutor.Holder.instance.report("This can not happen.", "", -1, -1);
        } else {
            long requestDelay = System.currentTimeMillis() - timing.startTime;
            // Reports when startTime is at least 3000 ms back or elapsedMillis reached 200. For
            // example, a startTime 3500 ms ago is reported even if elapsedMillis is 5.
            if(requestDelay >= 3000L || timing.elapsedMillis >= 200L) {
                AsyncExecutor.Holder.instance.report(timing.taskName, timing.threadName, (int)timing.elapsedMillis, (int)requestDelay);
            }

        }
    }
}
