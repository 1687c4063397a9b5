/*
 * Contract for the in-memory holder of the parsed error-code list.
 */
package org.fenratia.json.model;

import java.util.List;

import org.fenratia.json.bean.ErrCodeInfo;

public interface IErrorCodeModel {
    List<ErrCodeInfo> getErrorCodeData();

    void setErrorCodeData(List<ErrCodeInfo> list);

    void clearModelData();
}
