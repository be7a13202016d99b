package com.quararen.yum.huanjiang.event;

/**
 * Posted once a phone number has been bound to the account.
 */
public class BindPhotoEvent extends BaseEvent {
}
