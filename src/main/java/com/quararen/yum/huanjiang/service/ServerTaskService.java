/*
 * Publishes two kinds of user submission in the background, chosen by the intent action:
 * onHandleIntent unpacks the parcelled model and hands it to publicBaoliao or publicWenzheng. Each
 * of those gives the model an id, records a key in the shared static penddingTasks list and shows
 * an ongoing notification. It then uploads any image and video files, one request each, collects
 * the returned URLs and sends the publish request. A MyConsumer bound to that id and action gets
 * the server answer or any error. It swaps the notification for a success or failure one, removes
 * the key, and stops the service once no key remains.
 */
package com.quararen.yum.huanjiang.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoModle;
import com.quararen.yum.huanjiang.model.entities.UploadBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengModle;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * onHandleIntent only starts the RxJava chains and returns at once; the network work runs on the
 * io scheduler, and every result comes back on the main thread.
 */
public class ServerTaskService extends IntentService {
    /**
     * Each ACTION_* constant pairs with the BUNDLE_* key under which ServerTaskUtils stores the
     * model, and onHandleIntent reads the extra only under the key that matches the action.
     */
    public  static final String ACTION_PUBLIC_WENZHENG = "com.quararen.yum.huanjiang.ACTION_PUBLIC_WENZHENG";
    public  static final String BUNDLE_PUBLIC_WENZHENG_TASK = "BUNDLE_PUBLIC_WENZHENG_TASK";
    public static final String ACTION_PUBLIC_BAOLIAO = "com.quararen.yum.huanjiang.ACTION_PUBLIC_BAOLIAO";
    public static final String BUNDLE_PUBLIC_BAOLIAO_TASK = "BUNDLE_PUBLIC_BAOLIAO_TASK";
    public static final String ACTION_PUBLIC_COMMENT = "com.quararen.yum.huanjiang.ACTION_PUBLIC_COMMENT";
    public static final String BUNDLE_PUBLIC_COMMENT_TASK = "BUNDLE_PUBLIC_COMMENT_TASK";
    private static final String SERVICE_NAME = "ServerTaskService";

    /**
     * Holds the keys of publishes still in flight, each a KEY_* prefix plus the task id, e.g.
     * "baoliao_12345". The list is static, so every instance in the process shares it, and
     * tryToStopServie stops the service only when it is empty.
     */
    public static List<String> penddingTasks = new ArrayList<>();
    /**
     * The prefixes keep a baoliao task and a wenzheng task with the same numeric id apart in
     * penddingTasks. ActionType stores these same constants, so MyConsumer rebuilds exactly the
     * key that was added.
     */
    private static final String KEY_WENZHENG = "wenzheng_";
    private static final String KEY_BAOLIAO = "baoliao_";
    private static final String KEY_COMMENT = "comment_";
    /**
     * The system needs this no-arg constructor to create the service; SERVICE_NAME becomes the
     * IntentService worker name.
     */
    public ServerTaskService() {
        this(SERVICE_NAME);
    }
    /**
     * Called after each result. It stops the service only when no key remains, so finishing one
     * publish does not cut off another that is still uploading. The null check covers only a
     * cleared reference, since the list starts non-null.
     */
    private synchronized void tryToStopServie(){
        if(   penddingTasks==null || penddingTasks.size()==0){
           stopSelf();
        }
    }
    /**
     * This method, removePenddingTask and tryToStopServie all lock on the service instance, so the
     * add, the remove and the emptiness check cannot interleave within that instance.
     */
    private synchronized  void addPenddingTask(String key){

        penddingTasks.add(key);
    }
    private synchronized  void removePenddingTask(String key){

        penddingTasks.remove(key);
    }
    public ServerTaskService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // Only the baoliao and wenzheng actions are handled; any other action does nothing.
        if (ACTION_PUBLIC_BAOLIAO.equals(action)) {
            // getParcelableExtra returns null when the extra is missing, and the task is then
            // skipped.
            BaoliaoModle task = intent.getParcelableExtra(BUNDLE_PUBLIC_BAOLIAO_TASK);
            if(task!=null){
                publicBaoliao(task);
            }
        }else if(ACTION_PUBLIC_WENZHENG.equals(action)){
            WenzhengModle task = intent.getParcelableExtra(BUNDLE_PUBLIC_WENZHENG_TASK);
            if(task!=null){
                publicWenzheng(task);
            }
        }
    }
    private void publicBaoliao(final BaoliaoModle baoliao){
        // The id serves as both the notification id and the key suffix. The cast keeps the low 32
        // bits of the millisecond clock, so the id can be negative; for example, 4294967297 ms
        // becomes 1.
        baoliao.setId((int) System.currentTimeMillis());
        final int  id = baoliao.getId();
        // The key is registered before any request starts, so it is already there when MyConsumer
        // removes it, however fast the answer returns.
        addPenddingTask(KEY_BAOLIAO+id);
        // done is the success consumer of the publish call and, through done.onError, the handler
        // for every failure on either path.
        final MyConsumer done = new MyConsumer(id, ACTION_PUBLIC_BAOLIAO);

        // The notification is ongoing and not auto-cancel, so the user cannot swipe it away during
        // the publish; MyConsumer later replaces it under the same id.
        notifySimpleNotifycation(id,ActionType.BAOLIAO.getPublishing(),ActionType.BAOLIAO.getPubtitle(),ActionType.BAOLIAO.getPublishing(),true,false);

        // Images are queued first and the video last; a null or empty image list, or an empty
        // video path, adds nothing.
        final  List<String> toUplaodList= new ArrayList<>();
        if(baoliao.getImgList()!=null && baoliao.getImgList().size()>0){
            for(int i=0;i<baoliao.getImgList().size();i++){
                toUplaodList.add(baoliao.getImgList().get(i));
            }
        }
        if(!TextUtils.isEmpty(baoliao.getVideo())){
            toUplaodList.add(baoliao.getVideo());
        }
        // With files, the publish waits until every upload completes; without files, it is sent at
        // once with empty strings for images and video.
        if(toUplaodList.size()>0){
            // These lists are filled on the main thread as upload responses arrive. flatMap merges
            // the uploads, so the URL order follows response order, not the order of the source
            // paths.
            final List<String> uploadedImgs = new ArrayList<>();
            final List<String> uploadedVideo = new ArrayList<>();
            // The stream emits every path and then completes; because of subscribeOn, this loop
            // runs on the io scheduler at subscription.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    for(int i=0;i<toUplaodList.size();i++){
                        e.onNext(toUplaodList.get(i));
                    }
                    e.onComplete();
                }
            })  .flatMap(new Function<String, Observable<UploadBean>>() {
                @Override
                public Observable<UploadBean> apply(String path) throws Exception {
                    // Each path becomes its own multipart request. An extension of exactly "jpg",
                    // "png" or "gif" selects the image endpoint, and anything else, e.g.
                    // "clip.mp4", goes to the video endpoint.
                    MultipartBody.Part body= getBody(path);
                    Map<String, RequestBody> map = getMap();
                    String extension = StringUtils.getExtension(path) ;
                    if("jpg".equals(extension)|| "png".equals(extension) ||"gif".equals(extension)){
                        return  Network.getOtherApi().onUploadImage(body,map);
                    }else {
                        return  Network.getOtherApi().onUploadVideo(body,map);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UploadBean>() {
                        @Override
                        public void accept(UploadBean uploadBean) throws Exception {
                            // The extension of the returned URL, not of the uploaded path, decides
                            // which list the URL joins; a response with an empty URL adds nothing.
                            if(uploadBean!=null && !TextUtils.isEmpty(uploadBean.getData().getUrl())) {
                                String extension = StringUtils.getExtension(uploadBean.getData().getUrl());
                                if ("jpg".equals(extension) || "png".equals(extension) || "gif".equals(extension)) {
                                    uploadedImgs.add(uploadBean.getData().getUrl());
                                } else {
                                    uploadedVideo.add(uploadBean.getData().getUrl());
                                }
                            }
                            TLog.i("tete", "accept"+uploadBean.getData().getUrl());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TLog.i("tete", "throwable"+throwable.toString());
                            // Any failed upload ends the whole stream, so the completion action
                            // below never runs, the publish is not sent, and done.onError takes
                            // over.
                            done.onError.accept(throwable);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            TLog.i("tete", "complete!" + StringUtils.listToString(uploadedImgs));
                            // This runs only after every upload has succeeded;
                            // StringUtils.listToString joins each collected URL list into one
                            // string parameter.
                            Network.getBaoliaoApi().onPubBaoliao(baoliao.getTitle(),baoliao.getContent(),baoliao.getCatid(),StringUtils.listToString(uploadedImgs),
                                    StringUtils.listToString(uploadedVideo),baoliao.getLongitude(),baoliao.getLatitude(),baoliao.getPosition(),"363")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(done, done.onError);
                        }
                    });
        }else {
            // No files to upload, so the publish goes out directly with empty image and video
            // fields.
            Network.getBaoliaoApi().onPubBaoliao(baoliao.getTitle(),baoliao.getContent(),baoliao.getCatid(),"",
                   "",baoliao.getLongitude(),baoliao.getLatitude(),baoliao.getPosition(),"363")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(done, done.onError);
        }



    }
    /**
     * Follows the same flow as publicBaoliao, but with the wenzheng model, KEY_WENZHENG and the
     * wenzheng endpoint, which takes a department id instead of location fields.
     */
    private void publicWenzheng(final WenzhengModle task){
        task.setId((int) System.currentTimeMillis());
        final   int  id = task.getId();
        addPenddingTask(KEY_WENZHENG+id);
        final MyConsumer done = new MyConsumer(id, ACTION_PUBLIC_WENZHENG);

        notifySimpleNotifycation(id,ActionType.WENZHENG.getPublishing(),ActionType.WENZHENG.getPubtitle(),ActionType.WENZHENG.getPublishing(),true,false);

        final  List<String> toUplaodList= new ArrayList<>();
        if(task.getImgList()!=null && task.getImgList().size()>0){
            for(int i=0;i<task.getImgList().size();i++){
                toUplaodList.add(task.getImgList().get(i));
            }
        }
        if(!TextUtils.isEmpty(task.getVideo())){
            toUplaodList.add(task.getVideo());
        }
        if(toUplaodList.size()>0){
            final List<String> uploadedImgs = new ArrayList<>();
            final List<String> uploadedVideo = new ArrayList<>();
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    for(int i=0;i<toUplaodList.size();i++){
                        e.onNext(toUplaodList.get(i));
                    }
                    e.onComplete();
                }
            }) .flatMap(new Function<String, Observable<UploadBean>>() {
                @Override
                public Observable<UploadBean> apply(String path) throws Exception {
                    MultipartBody.Part body= getBody(path);
                    Map<String, RequestBody> map = getMap();
                    String extension = StringUtils.getExtension(path) ;
                    if("jpg".equals(extension)|| "png".equals(extension) ||"gif".equals(extension)){
                        return  Network.getOtherApi().onUploadImage(body,map);
                    }else {
                        return  Network.getOtherApi().onUploadVideo(body,map);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UploadBean>() {
                        @Override
                        public void accept(UploadBean uploadBean) throws Exception {
                            if(uploadBean!=null && !TextUtils.isEmpty(uploadBean.getData().getUrl())) {
                                String extension = StringUtils.getExtension(uploadBean.getData().getUrl());
                                if ("jpg".equals(extension) || "png".equals(extension) || "gif".equals(extension)) {
                                    uploadedImgs.add(uploadBean.getData().getUrl());
                                } else {
                                    uploadedVideo.add(uploadBean.getData().getUrl());
                                }
                            }
                            TLog.i("tete", "accept"+uploadBean.getData().getUrl());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TLog.i("tete", "throwable"+throwable.toString());
                            done.onError.accept(throwable);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            TLog.i("tete", "complete!" + StringUtils.listToString(uploadedImgs));
                            // Sends cateid and departid together with the joined image and video
                            // URLs.
                            Network.getWenzhengApi().onPubWenzheng(task.getTitle(),task.getContent(),task.getCateid(),task.getDepartid(),
                                    StringUtils.listToString(uploadedImgs),StringUtils.listToString(uploadedVideo),"363")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(done, done.onError);
                        }
                    });
        }else {
            Network.getWenzhengApi().onPubWenzheng(task.getTitle(),task.getContent(),task.getCateid(),task.getDepartid(),
                   "","","363")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(done, done.onError);
        }
    }
    /**
     * Wraps the whole file as a multipart part named "file" under the file's own name; for
     * example, "dir/a.png" gives the filename "a.png".
     */
    private MultipartBody.Part getBody(String path){
        File file =  new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return  MultipartBody.Part.createFormData("file", file.getName(), body);
    }
    /**
     * Builds a fresh map for each upload that carries the appid form field; the same value is
     * passed as the last argument of both publish calls.
     */
    private Map<String, RequestBody> getMap() {

        Map<String, RequestBody> map = new HashMap<>();
        map.put("appid", StringUtils.toRequestBody("363"));
        return  map;
    }
    /**
     * on sets ongoing and auto sets auto-cancel. Notifying again with the same notifyid replaces
     * the earlier notification instead of adding another. The content intent wraps an empty Intent
     * that names no component.
     */
    private  void notifySimpleNotifycation(int notifyid,String ticker,String title,String content,boolean on,boolean auto){

        Notification notification = new NotificationCompat.Builder(this)
                .setTicker(ticker)
                .setContentTitle(title)
                //设置上下文内容
                .setContentText(content)
                .setAutoCancel(auto)
                .setOngoing(on)
                .setOnlyAlertOnce(true)
                //点击跳转
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(),0))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();


        NotificationManagerCompat managerCompat =       NotificationManagerCompat .from(this);
        managerCompat.notify(notifyid, notification);
    }

    /**
     * Used only to clear the success notification 3000 ms after it is shown.
     */
    private void cancellNotification(int notifyid ){
        NotificationManagerCompat managerCompat =       NotificationManagerCompat .from(this);
        managerCompat.cancel(notifyid);
    }
    /**
     * Holds the texts for each kind of publish. key is the penddingTasks prefix and pubtitle the
     * notification title. publishing is the in-progress text, and success and faile are the result
     * texts, each used as ticker, content and toast.
     */
    private enum ActionType {
        WENZHENG(KEY_WENZHENG,"添加问政","正在添加问政…","问政成功","问政失败"),
        BAOLIAO(KEY_BAOLIAO,"添加爆料","正在添加爆料…","爆料成功","爆料失败");


        private String key;
        private String pubtitle;
        private String publishing;
        private String success;
        private String faile;
        // 构造函数，枚举类型只能为私有
        private ActionType(String key, String pubtitle, String publishing, String success, String faile) {
            this.key = key;
            this.pubtitle = pubtitle;
            this.publishing = publishing;
            this.success = success;
            this.faile = faile;
        }

        public String getKey() {
            return key;
        }

        public String getPubtitle() {
            return pubtitle;
        }

        public String getPublishing() {
            return publishing;
        }

        public String getSuccess() {
            return success;
        }

        public String getFaile() {
            return faile;
        }
    }

    /**
     * An inner class, so it can reach the service's notification, toast and pending-task methods;
     * each publish gets one instance that carries that publish's id and action.
     */
    class MyConsumer implements Consumer<BaseBean> {
        private int id;
        private  String action;
        /** A publish or upload that fails on the way is reported like one the server refused. */
        final Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MyConsumer.this.accept(new BaseBean());
            }
        };

        public MyConsumer(int id,String action) {
            this.id = id;
            this.action = action;
        }
        @Override
        public void accept(BaseBean bean) throws Exception {

            ActionType actionType;
            // Any action other than the two known ones falls back to the wenzheng texts and key.
            if(action.equals(ACTION_PUBLIC_WENZHENG)){
                actionType =  ActionType.WENZHENG;
            }else if(action.equals(ACTION_PUBLIC_BAOLIAO)){
                actionType =  ActionType.BAOLIAO;
            }else {
                actionType =  ActionType.WENZHENG;
            }
            // Code 1 counts as success and every other code as failure; both branches remove the
            // key before tryToStopServie checks the list.
            if (bean.getCode() == 1) {
                notifySimpleNotifycation(id,actionType.getSuccess(),actionType.getPubtitle(),actionType.getSuccess(),false,true);
                // Handler() binds to the current thread's Looper. accept runs on the main thread
                // because every chain observes on AndroidSchedulers.mainThread(), so the success
                // notification is removed 3000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                                           cancellNotification(id);
                    }
                }, 3000);
                removePenddingTask(actionType.getKey()+id);
                Toast.makeText(getApplicationContext(), actionType.getSuccess(), Toast.LENGTH_LONG).show();
            } else {
                // The failure notification has no timer; since it is auto-cancel, it stays until
                // the user taps or dismisses it.
                notifySimpleNotifycation(id,actionType.getFaile(),actionType.getPubtitle(),actionType.getFaile(),false,true);
                removePenddingTask(actionType.getKey()+id);
                Toast.makeText(getApplicationContext(),  actionType.getFaile(), Toast.LENGTH_LONG).show();
            }
            // This must follow the removal above; otherwise the finished task's own key would keep
            // the list non-empty.
            tryToStopServie();
        }
    }
}
