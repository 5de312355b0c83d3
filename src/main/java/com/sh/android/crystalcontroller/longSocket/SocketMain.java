/*
 * Keeps a long-lived TCP link to the app's root host on port 8000. loop() calls reconnect, which
 * spaces out attempts, opens the socket and sends a ConnectSocketPacket with the stored
 * credentials. processPackets then reads and answers server packets on the calling thread.
 * Outgoing packets go through the static outQ, which a writer thread drains, sending a PingPacket
 * whenever nothing arrives within currentKeepAliveTime. A second thread takes due DelayTimeBeans
 * from DELAY_QUEUE and runs them. Both threads are started by onConnected, not by reconnect. The
 * socket, queues, flags and threads are static, so every instance shares them.
 */
package com.sh.android.crystalcontroller.longSocket;

import android.content.Context;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.packets.ConnectSocketPacket;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.PingPacket;
import com.sh.android.crystalcontroller.packets.bean.AuthSocket;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketMain {


    private static final String TAG = SocketMain.class.getSimpleName();

    /**
     * The context is used for network checks, stored credentials and locks, and is passed to each
     * packet's respond.
     */
    public Context context;

    private static volatile Socket socket;
    private volatile InputStream is;
    private static volatile OutputStream os;

    private final String host;
    private final int port;

    public static boolean isActivityPager;


    /**
     * A sentinel compared by identity. stop puts it in outQ so the writer wakes, sends nothing and
     * ends, and a respond returning it means there is no reply.
     */
    private static final Packet NULL_PACKET = new Packet() {
    };

    private volatile static Thread writeThread;
    private volatile static Thread delayThread;

    /**
     * A 60 s heartbeat interval, used while reads are succeeding.
     */
    public static final int KEEP_ALIVE = 1000 * 60;//保持通讯时间
    /**
     * A 10 s interval used after a read timeout, so the next ping goes out sooner. It goes back to
     * KEEP_ALIVE on the next received packet or in onConnected.
     */
    public static final int KEEP_ALIVE_ERR = 1000 * 10;//读超时后的保持通讯时间

    /**
     * The writer reads this on every poll, so a change takes effect at its next wait.
     */
    public static int currentKeepAliveTime = KEEP_ALIVE;//默认的保持时间

    protected final static BlockingQueue<Packet> outQ = new LinkedBlockingQueue<>();
    /**
     * 用于存放延时的消息
     */
    protected final static DelayQueue<DelayTimeBean> DELAY_QUEUE = new DelayQueue<>();


    /**
     * This starts true. loop, processPackets and reconnect all stop once it turns false.
     */
    public final static AtomicBoolean isRunning = new AtomicBoolean(true);
    public final static AtomicBoolean isConnected = new AtomicBoolean(false);

    public static final Map<String, String> mblStatusMap = new HashMap<>();

    /**
     * A 120 s read timeout. When it passes, a SocketTimeoutException is thrown into
     * processPackets.
     */
    private static final int SO_TIMEOUT = 120000;

    private static final int CONNECT_TIMEOUT = 120000;

    /**
     * The time of the last attempt or failure. reconnect waits until 15 s have passed since then.
     */
    private volatile long lastReconnect;

    public SocketMain(Context context) {
        this.context = context;
        host = ((CrystalAppliction) context.getApplicationContext()).getmRequestRootIp();
        port = 8000;

        isRunning.set(true);
        // Zero lets the first reconnect go ahead without waiting.
        lastReconnect = 0;
    }

    public void loop() {
        BaseLog.e(TAG, "SocketMain loop start");
        while (isRunning.get()) {
            try {
                // With no network the loop ends for good instead of retrying.
                if (!SocketUtils.hasNetwork(context)) {
                    BaseLog.e(TAG, "has no network, stop");
                    isRunning.set(false);
                    break;
                }
                reconnect();
            } catch (InterruptedException e) {
                // 连接服务器停止
                isRunning.set(false);
                break;
            } catch (IOException e) {
                BaseLog.e(TAG, String.format("connect error: %s, retry...", e.toString()));
                // Recording the failure time makes the next reconnect wait out the 15 s gap.
                lastReconnect = System.currentTimeMillis();
                continue; // 引发重试
            }
            // Releases any held wake and Wi-Fi locks before blocking on reads.
            SocketUtils.unlock(context);
            // This returns on repeated timeouts, an error or a stop. The outer while then
            // reconnects if the loop is still running.
            processPackets();
        }
        try {
            stop();
        } catch (InterruptedException e) {
        }
        BaseLog.e(TAG, "SocketMain loop end");
    }

    private void processPackets() {
        Packet req, res;
        // Counts read timeouts in a row. Any packet received resets it.
        int timeoutRetry = 0; // 超时重试计数
        while (isRunning.get()) {
            try {
                // 读超时次数过多则认为已断线
                if (timeoutRetry > 1) {
                    BaseLog.e(TAG, String.format("retry over times, reconnecting", timeoutRetry));
                    break; // 引发重连
                } else {
                    try {
                        BaseLog.e(TAG, "阻塞准备读服务器数据");
                        req = Packet.decode(is);//阻塞，等待服务器数据
                        timeoutRetry = 0;
                        //由于服务器发过来了包，就说明了心跳是OK的，所以需要重置心跳时间
                        if (currentKeepAliveTime != KEEP_ALIVE) {
                            currentKeepAliveTime = KEEP_ALIVE;
                        }
                        if (req == null)
                            continue;
                    } catch (SocketTimeoutException ex) {
                        ex.printStackTrace();
                        BaseLog.e(TAG, String.format("SocketMain.java processPackets() read packet timeout in retry #%s", timeoutRetry));
                        currentKeepAliveTime = KEEP_ALIVE_ERR;
                        // A timeout queues a ping, shortens the keep-alive and retries the read
                        // without touching the socket.
                        req = new PingPacket();
                        outQ.put(req);//发送心跳包后继续阻塞读服务器数据
                        timeoutRetry++;
                        continue; // retry
                    }
                    // 处理packet
                    res = req.respond(context);
                    if (res != NULL_PACKET && res != null) {
                        BaseLog.e(TAG, "添加进包队列");
                        outQ.put(res);
                    }
                }
            } catch (InterruptedException e) {
                isRunning.set(false);
                break;
            } catch (Throwable e) {
                e.printStackTrace();
                BaseLog.e(TAG, String.format("receiving error: %s, isRunning=%b ", e.toString(), isRunning.get()));
                lastReconnect = System.currentTimeMillis();
                break; // 发生错误重连
            }
        }
    }

    /**
     * Clears the flags, wakes and interrupts both helper threads, then closes and drops the
     * socket.
     */
    public void stop() throws InterruptedException {
        onDisconnected();
        if (writeThread != null) {
            // NULL_PACKET makes sending return false even if the interrupt arrives while the
            // writer is not waiting.
            outQ.put(NULL_PACKET);
            if (writeThread != null) {
                writeThread.interrupt();
            }
            writeThread = null;
        }
        if (delayThread != null) {
            // The STOP bean is due at once, so take returns it and delaying returns false.
            // removeDelayQ then discards it if it is still queued, so a later delay thread does
            // not stop on it.
            DELAY_QUEUE.put(new DelayTimeBean("STOP"));
            if (delayThread != null) {
                delayThread.interrupt();
            }
            removeDelayQ("STOP");
            delayThread = null;
        }
        if (socket != null) {
            try {
                socket.close();
                BaseLog.e(TAG, "SocketMain socket.close()");
            } catch (IOException e) {

            }

            socket = null;
        }
        BaseLog.e(TAG, "SocketMain stopped");
    }

    /**
     * One writer step. It returns true to keep looping and false to end the writer thread.
     */
    protected boolean sending() {
        Packet p;
        boolean isLoop = false;
        try {
            // For example, with KEEP_ALIVE and an empty queue, poll waits 60 s, returns null, and
            // a PingPacket is sent.
            p = outQ.poll(currentKeepAliveTime, TimeUnit.MILLISECONDS);//获取包队列的消息，并只延迟最大keepAlive的时间
            if (NULL_PACKET != p) {
                if (p == null) {
                    p = new PingPacket();
                }
                p.encode(os);//有包或等待超时（心跳）时向服务器发送
                isLoop = true;
            }
        } catch (IOException e) {
            // Closing the socket makes the reader's blocked decode fail, so processPackets breaks
            // and loop reconnects.
            isLoop = false;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();//关闭连接，使读线程出错并重连
                } catch (IOException ignored) {
                }
            }
        } catch (InterruptedException e) {
            isLoop = false;
        }

        return isLoop;
    }

    /**
     * One step of the delay thread. It blocks in take until the head bean is due, then runs it,
     * and returns false on the STOP marker or an interrupt.
     */
    protected boolean delaying() {
        DelayTimeBean s;
        boolean isLoop = false;
        try {
            s = DELAY_QUEUE.take();
            if (s != null) {
                if ("STOP".equals(s.getId())) {
                    return false;
                }
                s.start(context);
            }
            isLoop = true;
        } catch (InterruptedException e) {
            isLoop = false;
        }

        return isLoop;
    }


    private void reconnect() throws InterruptedException, IOException {

        long now = System.currentTimeMillis();
        // For example, with a failure at t=0 and a call at t=2 s, it sleeps to 7, 12 and then 17
        // s, and only then connects.
        while (isRunning.get() && now - lastReconnect < 1000 * 15) {
            BaseLog.e(TAG, "wait 15s and retry");
            Thread.sleep(1000 * 5);
            now = System.currentTimeMillis();
        }
        if (isRunning.get()) {
            lastReconnect = now;
            // Packets queued for the old link are dropped. The old threads are interrupted and
            // cleared so onConnected can start new ones.
            outQ.clear();
            if (writeThread != null) {
                writeThread.interrupt();
                writeThread = null;
            }
            if (delayThread != null) {
                delayThread.interrupt();
                delayThread = null;
            }
            if (socket != null) {
                socket.close();
            }
            BaseLog.e(TAG, String.format("connecting to %s:%d", host, port));
            socket = new Socket();
            // This read timeout drives the timeout-and-ping handling in processPackets.
            socket.setSoTimeout(SO_TIMEOUT);
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            BaseLog.e(TAG, String.format("connected to %s:%d", host, port));
            is = socket.getInputStream();
            os = socket.getOutputStream();
            // The credentials come from shared preferences. The flush makes sure the auth packet
            // goes out before processPackets starts reading.
            String name = ShCcBaseSP.getString(context, "sh_user_name");
            String pass = ShCcBaseSP.getString(context, "sh_pass_word");
            Packet p = new ConnectSocketPacket(new AuthSocket(name, pass));
            p.encode(os);
            os.flush();
        }
    }

    public void onKot(String msg) {
    }

    interface IConnect {
        void success(Object... param);
    }

    /**
     * 添加入包队列
     */
    public static void addOutQ(Packet packet) {
        if (outQ != null) {
            BaseLog.d("Packet", "添加进发送包队列:cmd=");
            try {
                outQ.put(packet);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The bean's id is what removeDelayQ uses to cancel it before it is due.
     */
    public static void addDelayQ(DelayTimeBean delayTimeBean) {
        if (DELAY_QUEUE != null) {
            BaseLog.d("Packet", "添加一个延时处理包队列:Id=" + delayTimeBean.getId());
            DELAY_QUEUE.put(delayTimeBean);
        }
    }

    /**
     * Removes the first queued bean whose id equals id and returns it, or returns null. A bean
     * with a null id never matches.
     */
    public static DelayTimeBean removeDelayQ(String id) {
        DelayTimeBean o = null;

        Iterator<DelayTimeBean> iterator = DELAY_QUEUE.iterator();
        while (iterator.hasNext()) {
            DelayTimeBean item = iterator.next();
            if (item.getId() != null && item.getId().equals(id)) {
                o = item;
                DELAY_QUEUE.remove(item);
                break;
            }
        }

        return o;
    }


    public boolean isruning() {
        return isRunning.get();
    }


    /**
     * Runs sending over and over until it returns false.
     */
    private static final class Writer implements Runnable {

        private final SocketMain socketMain;

        public Writer(SocketMain socketMain) {
            this.socketMain = socketMain;
        }

        @Override
        public void run() {
            while (socketMain.sending()) {
                //为了避免频繁的包缠绕，所以这里决定把Scoket间隔指定的时间发送包数据，如果在阻塞期间，包队列有了数据，那么就什么都不做
            }
        }
    }

    /**
     * 此线程一直延时检查是否点到了
     */
    private static final class Delay implements Runnable {

        private final SocketMain socketMain;

        public Delay(SocketMain socketMain) {
            this.socketMain = socketMain;
        }

        @Override
        public void run() {
            while (socketMain.delaying()) {
                //阻塞等待到期的延时消息并处理
            }
        }
    }


    /**
     * Resets the keep-alive, sets the flags, and starts the writer and delay threads only where
     * none is recorded, so a repeat call starts no duplicates.
     */
    public void onConnected(String message) {
        currentKeepAliveTime = KEEP_ALIVE;
        isConnected.set(true);
        BaseUtil.mThreadState = true;
        if (writeThread == null) {
            writeThread = new Thread(new Writer(this));
            writeThread.start();
        }
        if (delayThread == null) {
            delayThread = new Thread(new Delay(this));
            delayThread.start();
        }
    }

    /**
     * Setting isRunning false makes loop and processPackets end at their next check.
     */
    public void onDisconnected() {
        isRunning.set(false);
        isConnected.set(false);
        BaseUtil.mThreadState = false;
    }

    public void onDisconnected(String message) {


    }

}
