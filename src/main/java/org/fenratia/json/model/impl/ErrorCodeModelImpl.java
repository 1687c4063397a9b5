/*
 * Process-wide cache of the parsed error-code list. The JSON and XML parser utilities share it,
 * and each fetches it through getInstance.
 */
package org.fenratia.json.model.impl;

import java.util.List;

import org.fenratia.json.bean.ErrCodeInfo;
import org.fenratia.json.model.IErrorCodeModel;

public class ErrorCodeModelImpl implements IErrorCodeModel {
    private List<ErrCodeInfo> allErrorCodeList = null;
    private volatile static ErrorCodeModelImpl instance = null;

    public static ErrorCodeModelImpl getInstance() {
        if (instance == null) {
            synchronized (ErrorCodeModelImpl.class) {
                if (instance == null) {
                    instance = new ErrorCodeModelImpl();
                }
            }
        }
        return instance;
    }

    private ErrorCodeModelImpl() {
    }

    @Override
    public List<ErrCodeInfo> getErrorCodeData() {
        return allErrorCodeList;
    }

    @Override
    public void setErrorCodeData(List<ErrCodeInfo> allErrorCodeList) {
        this.allErrorCodeList = allErrorCodeList;
    }

    @Override
    public void clearModelData() {
        if (allErrorCodeList != null) {
            allErrorCodeList.clear();
        }
        allErrorCodeList = null;
        // Empties and drops the list and forgets the singleton, so the next getInstance builds a
        // fresh model with a null list; a caller still holding this object sees a null list.
        instance = null;
    }
}
