// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): shared text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
