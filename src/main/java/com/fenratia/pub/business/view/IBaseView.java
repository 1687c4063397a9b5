package com.fenratia.pub.business.view;

/**
 * description：请求数据的接口
 */

public interface IBaseView {
    /**
     * 显示加载视图
     */
    void showLoading();

    /**
     * 隐藏加载视图
     */
    void hideLoading();

    /**
     * 显示错误
     *
     * @param errCode
     * @param errDetail
     */
    void showError(int errCode, String errDetail);

}
