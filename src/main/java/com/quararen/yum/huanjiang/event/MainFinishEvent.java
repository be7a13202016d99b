/*
 * Event type that adds no fields or behaviour to BaseEvent.
 */
package com.quararen.yum.huanjiang.event;

public class MainFinishEvent extends BaseEvent {
}
