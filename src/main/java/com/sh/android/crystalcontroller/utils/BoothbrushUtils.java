/*
 * Encodes and decodes the byte payloads exchanged with the brush. It builds a six-byte clock-sync
 * value, collects history notification chunks and parses them into ToothBrushHistory records, and
 * converts 16-bit little-endian values. History is read in two steps: pass each incoming packet
 * and the same list to addHistoryDate until it returns 3, then pass that list to didHistoryDate.
 * didHistoryDate joins the chunks, checks the declared record count against the total length, and
 * adds one record per 8-byte entry to the caller's list.
 */
package com.sh.android.crystalcontroller.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.sh.android.crystalcontroller.beans.response.ToothBrushHistory;

import java.util.Calendar;
import java.util.List;

public class BoothbrushUtils {
    /**
     * Reads the current local time from the default Calendar. It packs the year's last two digits,
     * month, day, 24-hour hour, minute and second into one byte each, in that order.
     */
    public static byte[] getSyncTime() {
        byte[] time = new byte[6];
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 sends January as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        time[0] = (byte) (year % 100);
        time[1] = (byte) (month);
        time[2] = (byte) (day);
        time[3] = (byte) (hour);
        time[4] = (byte) (min);
        time[5] = (byte) (second);
        return time;
    }

    
    /**
     * Collects a history packet. Returns 0 if the first packet does not start with "ST",
     * 1 or 2 if more packets are expected, 3 once the data ends with "ED".
     */
    public static int addHistoryDate(List<byte[]> listValue, byte[] values) {
        int result = 0;
        int length = values.length;
        // An empty list means no start packet has been accepted yet. Packets arriving before a
        // valid start return 0 and are not stored, so the caller can keep feeding packets until
        // one begins the transfer.
        if (listValue.size() == 0) {
            if (length > 2 && values[0] == 0x53 && values[1] == 0x54) {
                // The packet is copied before it is stored, so the caller can reuse its buffer
                // without changing chunks already collected.
                byte[] newValues = new byte[length];
                System.arraycopy(values, 0, newValues, 0, length);
                listValue.add(newValues);
                // A start packet that already ends with the terminator holds the whole transfer
                // and finishes at once.
                if (values[length - 2] == 0x45 && values[length - 1] == 0x44) {
                    result = 3;
                } else {
                    result = 1;
                }
            } else {
                result = 0;
            }
        } else {
            byte[] newValues = new byte[length];
            System.arraycopy(values, 0, newValues, 0, length);
            listValue.add(newValues);
            byte lastSecond = 0;
            byte lastFirst = 0;
            // The two terminator bytes can be split across packets. A one-byte packet is checked
            // together with the last byte of the previous chunk, which exists because the list was
            // non-empty before this add. For example, a previous chunk ending in 0x45 followed by
            // the packet [0x44] returns 3. An empty packet leaves both bytes 0 and returns 2.
            if (length >= 2) {
                lastSecond = values[length - 2];
                lastFirst = values[length - 1];
            } else if (length == 1) {
                byte[] lastSecondBytes = listValue.get(listValue.size() - 2);
                lastSecond = lastSecondBytes[lastSecondBytes.length - 1];
                lastFirst = values[length - 1];
            }
            if (lastSecond == 0x45 && lastFirst == 0x44) {
                result = 3;
            } else {
                result = 2;
            }
        }
        return result;
    }

    
    @SuppressLint("DefaultLocale")
    public static void didHistoryDate(String userId, String brushId, List<ToothBrushHistory> brushHistories, List<byte[]> listValue) {
        // Joins all chunks in list order into one array so that record offsets can be computed
        // across packet boundaries.
        int total = 0;
        for (byte[] bs : listValue) {
            total += bs.length;
        }

        byte[] totalValue = new byte[total];

        int offset = 0;
        for (byte[] bs : listValue) {
            System.arraycopy(bs, 0, totalValue, offset, bs.length);
            offset += bs.length;
        }

        // Bytes 2 and 3 hold the record count, low byte first. The expected length is 2 start
        // bytes, 2 count bytes, 8 bytes per record and 2 end bytes. For example, a count of 3
        // gives 3*8+6 = 30. On a mismatch the method logs and returns without adding anything.
        int authLenght = getLengthByByte(totalValue[2], totalValue[3]) * 8 + 6;
        if (authLenght != totalValue.length) {
            Log.i("数据长度校验失败", "authLenght:" + authLenght + ";totalValue.length:" + totalValue.length);
            return;
        }
        // Records start after the 4-byte header and step by 8, stopping before the 2-byte trailer.
        // Once the length check passes, this yields exactly the declared count of records.
        for (int i = 4; i < totalValue.length - 2; i = i + 8) {
            Log.i("tag", String.format("[%02X,%02X,%02X,%02X,%02X,%02X,%02X,%02X]", totalValue[i], totalValue[i + 1], totalValue[i + 2], totalValue[i + 3], totalValue[i + 4], totalValue[i + 5],
                    totalValue[i + 6], totalValue[i + 7]));
            // The first six bytes of a record become a "20"-prefixed string of two-digit year,
            // month, day, hour, minute and second fields. Each byte is formatted as a signed
            // decimal.
            String startTime = String.format("20%02d%02d%02d%02d%02d%02d", totalValue[i], totalValue[i + 1], totalValue[i + 2], totalValue[i + 3], totalValue[i + 4], totalValue[i + 5]);
            // Bytes 6 and 7 of the record hold the duration, little-endian.
            int toothBrushTime = getLengthByByte(totalValue[i + 6], totalValue[i + 7]);
            Log.i("tag", "startTime:" + startTime + ",timeLength:" + toothBrushTime);
            ToothBrushHistory his = new ToothBrushHistory(userId, brushId, startTime, toothBrushTime);
            brushHistories.add(his);
        }
    }

    
    /**
     * Masking with 0xFF stops sign extension of negative bytes. For example, low 0x2C and high
     * 0x01 give 0x012C = 300.
     */
    public static int getLengthByByte(byte low, byte high) {
        return (((high & 0xFF) << 8) | (low & 0xFF));
    }

    
    @SuppressLint("DefaultLocale")
    public static String getTimeByByteValue(byte[] values) {
        // Returns null when the input is null or shorter than six bytes. Otherwise it uses the
        // same six-field layout as a history record's start time.
        if (values != null && values.length >= 6) {
            return String.format("20%02d%02d%02d%02d%02d%02d", values[0], values[1], values[2], values[3], values[4], values[5]);
        }
        return null;
    }

    
    /**
     * Writes frequency and then duty ratio as 16-bit little-endian values, and drops any bits
     * above 16. For example, frequency 260 becomes 0x04, 0x01.
     */
    public static byte[] getGearBytes(int frequency, int dutyRatio) {
        byte[] value = new byte[4];
        value[0] = (byte) (frequency);
        value[1] = (byte) (frequency >> 8);
        value[2] = (byte) (dutyRatio);
        value[3] = (byte) (dutyRatio >> 8);
        return value;
    }
}
