/*
 * Abstract account model whose constructor stores each new instance in Model.instance, so the most
 * recently constructed subclass object is the current one.
 */
package com.zallarix.ccplayer.base;

/**
 * 基础的model，对一个实体的基本操作
 *
 */
public abstract class BaseAccountModel {

    /**
     *  构造时将Model.instance设置为当前对象
     * */
    protected BaseAccountModel(){
        Model.instance = this;
    }

    /**
     * 清除账号操作，比如，退出承载的对象，清除账号信息
     */
    public abstract void clear();


    /**
     * 获得账号ID
     * @return 账号ID
     */
    public abstract int getAccountId();

}
