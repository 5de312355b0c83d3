/*
 * A DelayQueue element that falls due at an absolute wall-clock time and, once taken, runs its
 * IDelayChange callback. It also carries an id and two message strings. The timed constructors set
 * the due time to now plus a delay, 30 s by default. The id-only constructor is due at once and
 * has no callback, which is how SocketMain builds its STOP marker.
 */
package com.sh.android.crystalcontroller.longSocket;

import android.content.Context;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class DelayTimeBean implements Delayed {

    /**
     * The default delay is 30,000 ms.
     */
    private static final int DEFAULT_TIME = 30 * 1000;     //默认的失效时间

    /**
     * This holds absolute epoch milliseconds, not a duration. getDelay turns it into the time
     * left.
     */
    private long delayTime;  //到期的时间点
    private String message;
    private String message2;
    private String id;
    private IDelayChange delay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }


    /**
     * The bean is due as soon as it is built and has no callback, so start does nothing. Its id is
     * what lets removeDelayQ find it.
     */
    public DelayTimeBean(String idString) {
        this.delayTime = System.currentTimeMillis();
        this.id = idString;
    }

    /**
     * For example, delayTime 5000 at now = 1,000,000 makes the bean due at 1,005,000.
     */
    public DelayTimeBean(long delayTime, String message, IDelayChange delay) {
        this.delayTime = System.currentTimeMillis() + delayTime;
        this.message = message;
        this.delay = delay;
    }

    public DelayTimeBean(long delayTime, final String message, String message2, IDelayChange delay) {
        this.delayTime = System.currentTimeMillis() + delayTime;
        this.message = message;
        this.message2 = message2;
        this.delay = delay;
    }

    public DelayTimeBean(IDelayChange delay) {
        this(DEFAULT_TIME, "", delay);
    }

    public DelayTimeBean(String message, IDelayChange delay) {
        this(DEFAULT_TIME, message, delay);
    }

    public DelayTimeBean(String message, String message2, IDelayChange delay) {
        this(DEFAULT_TIME, message, message2, delay);
    }

    /**
     * Beans are ordered by time left, so the one due soonest sits at the head of the DelayQueue.
     */
    @Override
    public int compareTo(Delayed delayed) {
        return (int) (this.getDelay(TimeUnit.MILLISECONDS) - delayed.getDelay(TimeUnit.MILLISECONDS));
    }

    /**
     * A result of zero or less means the bean is due, and DelayQueue.take hands it out.
     */
    @Override
    public long getDelay(TimeUnit unit) {
        return this.delayTime - System.currentTimeMillis();
    }

    /**
     * Runs the callback with the given context. A bean without a callback does nothing.
     */
    public void start(Context context) {
        if (delay != null) {
            delay.endDelay(context);
        }
    }

}
