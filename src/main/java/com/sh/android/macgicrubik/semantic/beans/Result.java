/*
 * Groups the payload of a weather reply: live conditions in Sk, today's summary, and a list of
 * future Day entries.
 */
package com.sh.android.macgicrubik.semantic.beans;

import java.util.List;

public class Result {
   public Sk sk;
   public Today today;
   public List<Day>  future;
}
