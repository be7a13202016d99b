/*
 * Scales banner pages vertically during a drag, driven by the height gap between the current page
 * view1 and a neighbour. At offset 0 the current page keeps full height. By half of the distance
 * it has shrunk to the neighbour's height, and past that point a neighbour grows instead. Neither
 * method keeps any state between calls.
 */
package com.quararen.yum.huanjiang.module.banner;

import android.view.View;

public class ScaleTransform implements BannerView.BannerTransformer {


    @Override
    public void curPageTransform(View view1, View view2, View view3, boolean pos1, int totalDist, int currentDragX, int currentInitX, boolean pos2) {
        //totalDist:总滚动长度
        //currentDragX:当前手指所在X
        //currentInitX:初始点击的X
        int dis = totalDist / 2;
        int h1 = view1.getHeight();
        int h2 = view2.getHeight();
        int xOffset = currentDragX - currentInitX;

        // The offset wraps into one half-distance; a totalDist below 2 makes dis zero and the
        // modulo throws.
        int curOffset = Math.abs(xOffset % dis);

        float value = h1 - h2;
        // The extra height falls from h1 - h2 at offset 0 to 0 at dis: with h1 200, h2 100, dis
        // 300 and offset 150, this gives 50, so scaleY is 150 / 200 = 0.75.
        float scale = Math.abs((dis - curOffset) * value / dis);


        if (pos1) {//向左滑动
            view1.setScaleY((h2 + scale) / h1);
        } else {
            // Here the shrink spans the whole totalDist, and whichever neighbour pos2 selects is
            // reset to its normal height.
            float scale2 = Math.abs((totalDist - Math.abs(xOffset)) * value / totalDist);
            view1.setScaleY((h2 + scale2) / h1);
            if (pos2) {

                view3.setScaleY(1.0f);
            } else {
                view2.setScaleY(1.0f);
            }
        }


    }

    @Override
    public void onScroll(View view1, View view2, View view3, int width, int scrollX) {

        int dis = width / 2;
        int h1 = view1.getHeight();
        int h2 = view2.getHeight();
        float halfScale = (float) h2 / (float) h1;// 一半的时候宽高比

        float value = h1 - h2;
        // With h1 200, h2 100 and width 600, dis is 300; a scrollX of -150 gives (200 - 50) / 200
        // = 0.75, and -300 reaches halfScale, 0.5.
        float scale = (h1 - Math.abs(scrollX * value / dis)) / h1;


        if (scrollX < 0) {// 向左滑动
            if (Math.abs(scrollX) <= dis) {
                if (scale < halfScale) {
                    scale = halfScale;
                }
                view1.setScaleY(scale);
            } else {
                // Beyond half the width, the neighbour grows from 1: a scrollX of -450 gives (100
                // + 50) / 100 = 1.5; a scrollX of 0 changes nothing.
                scale = ((h2 + Math.abs((Math.abs(scrollX) - dis) * value / dis)) / h2);
                view2.setScaleY(scale);
            }


        }
        if (scrollX > 0) {// 向右滑

            if (Math.abs(scrollX) <= dis) {
                if (scale < halfScale) {

                    scale = halfScale;
                }
                view1.setScaleY(scale);

            } else {

                scale = ((h2 + Math.abs((Math.abs(scrollX) - dis) * value / dis)) / h2);
                view3.setScaleY(scale);
            }


        }

    }
}
