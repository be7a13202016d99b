package com.quararen.yum.huanjiang.event;

/**
 * Common type of the app's EventBus events; subscribers take a BaseEvent and test the subclass.
 */
public class BaseEvent {
}
