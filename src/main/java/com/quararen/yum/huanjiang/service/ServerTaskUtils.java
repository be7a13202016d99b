/*
 * Starts ServerTaskService for one publish: each method stores the model as a Parcelable under the
 * service's matching BUNDLE_* key, sets the matching ACTION_* so the service picks the right
 * handler, and calls startService.
 */
package com.quararen.yum.huanjiang.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quararen.yum.huanjiang.model.entities.BaoliaoModle;
import com.quararen.yum.huanjiang.model.entities.WenzhengModle;

public class ServerTaskUtils {
    public static void publicBaoliao(Context context, BaoliaoModle task){

        Intent intent = new Intent(context, ServerTaskService.class);
        intent.setAction(ServerTaskService.ACTION_PUBLIC_BAOLIAO);
        Bundle bundle=new Bundle();
        bundle.putParcelable(ServerTaskService.BUNDLE_PUBLIC_BAOLIAO_TASK,task);
        intent.putExtras(bundle);
        // Returns at once; the outcome reaches the user only through the service's notifications
        // and toasts.
        context.startService(intent);
    }
    public static void publicWenzheng(Context context, WenzhengModle task){

        Intent intent = new Intent(context, ServerTaskService.class);
        intent.setAction(ServerTaskService.ACTION_PUBLIC_WENZHENG);
        Bundle bundle=new Bundle();
        bundle.putParcelable(ServerTaskService.BUNDLE_PUBLIC_WENZHENG_TASK,task);
        intent.putExtras(bundle);
        context.startService(intent);
    }

}
