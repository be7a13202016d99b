/*
 * Pairs a Result with an int id; the constructor sets both public fields.
 */
package com.quararen.yum.huanjiang.service;

import com.quararen.yum.huanjiang.model.entities.Result;

public class ReturnTask {
    public Result res;
    public int id;
    public ReturnTask(Result res,int id){
        this.res=res;
        this.id=id;
    }
}
