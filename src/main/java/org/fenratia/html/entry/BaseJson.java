package org.fenratia.html.entry;

/**
 * JS调用AndroidJS接口基本格式
 */

public class BaseJson {

    /**
     * op : 方法名
     * msg : 描述(成功 或 错误描述)
     */

    public String op;
    public String msg;
    public int status;
}
