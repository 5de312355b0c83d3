/*
 * Declares a single callback that takes a message string.
 */
package com.dranero.general.interfaces;

/**
 * 未知消息提醒
 *
 */

public interface UnknowMessage {
    void unkonwMessage(String message);
}
