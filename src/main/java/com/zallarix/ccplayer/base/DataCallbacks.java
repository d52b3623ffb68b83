package com.zallarix.ccplayer.base;

/**
 * 请求网络数据回调
 *
 */
public interface DataCallbacks {

    /**
     * @param <T> 返回回调的数据类
     */
    public interface Listener<T> {

        /**
         * 请求网络数据成功回调
         * @param data 请求到的数据
         */
        public void onGetDataSuccess(T data,boolean hasNext);

        /**
         * 请求网络数据失败回调
         * @param errorInfo 错误信息
         * @param errorCode 错误编码
         */
        public void onGetDataFail(String errorInfo,int errorCode);

        /**
         * 获取缓存数据成功回调
         * @param data 缓存的数据
         */
        public void onGetCacheSuccess(T data);
    }

}
