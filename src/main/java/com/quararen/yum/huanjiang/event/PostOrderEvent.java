package com.quararen.yum.huanjiang.event;

/**
 * Posted after a red-envelope order; carries the amount won.
 */
public class PostOrderEvent extends BaseEvent {
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
