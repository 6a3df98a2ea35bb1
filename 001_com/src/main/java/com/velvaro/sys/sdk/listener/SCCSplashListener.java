/*
 * Empty interface that declares no callbacks and carries no data.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCSplashListener {
}
