/*
 * Three named stream states with no attached data or behaviour.
 */
package com.brilarel.sdk;

//枚举QTTStreamStatus 流的状态
public enum QTTStreamStatus {
    inited,
    started,
    free
}
