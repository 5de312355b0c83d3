/*
 * A callback that an expired DelayTimeBean runs with a Context.
 */
package com.sh.android.crystalcontroller.longSocket;

import android.content.Context;

public interface IDelayChange {

    void endDelay (Context context);
}
