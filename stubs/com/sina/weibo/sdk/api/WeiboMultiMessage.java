// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): a shared message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
