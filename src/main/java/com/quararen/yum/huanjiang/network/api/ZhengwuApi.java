/*
 * Fetches paged classify lists by type, paged project lists by classify type and department, and
 * one project's detail by id.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.ZwDetailBean;
import com.quararen.yum.huanjiang.model.entities.ZwItemBean;
import com.quararen.yum.huanjiang.model.entities.ZwTypeBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ZhengwuApi {
    @GET("api/zwfw/classify_list/ym_id/363/type/{type}/page/{page}")
    Observable<ZwTypeBean> getTypeList(@Path("type") int type, @Path("page") int page);
    /**
     * The type argument fills the classifyType segment and dept fills dept_id, because
     * placeholders bind by name.
     */
    @GET("api/zwfw/project_list_new/ym_id/363/classifyType/{type}/dept_id/{dept}/page/{page}")
    Observable<ZwItemBean> getItemList(@Path("type") int type, @Path("dept") int dept, @Path("page") int page);
    @GET("api/zwfw/project_detail/ym_id/363/id/{id}")
    Observable<ZwDetailBean> getDetail(@Path("id") int id);
}
