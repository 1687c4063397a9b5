/*
 * Linear searches over a list of ErrCodeInfo entries. Each returns the first match, or null when
 * the list is null or nothing matches.
 */
package org.fenratia.json.util;

import java.util.List;

import org.fenratia.json.bean.ErrCodeInfo;

public class ParserUtil {

    public static ErrCodeInfo getErrorCode(List<ErrCodeInfo> errorCodeList, String description) {
        if (errorCodeList == null) {
            return null;
        }
        ErrCodeInfo errCodeInfo = null;
        for (int i = 0, size = errorCodeList.size(); i < size; i++) {
            errCodeInfo = errorCodeList.get(i);
            if (errCodeInfo != null && errCodeInfo.getDescription().equals(description)) {
                break;
            } else {
                // Reset on each miss, so a loop that ends without a match returns null rather than
                // the last entry. Null entries are skipped.
                errCodeInfo = null;
            }
        }
        return errCodeInfo;
    }

    public static ErrCodeInfo getErrorCode(List<ErrCodeInfo> errorCodeList, int errorCode, int prefix) {
        if (errorCodeList == null) {
            return null;
        }
        ErrCodeInfo errCodeInfo = null;
        // the first matching entry wins
        for (int i = 0, size = errorCodeList.size(); i < size; i++) {
            errCodeInfo = errorCodeList.get(i);
            if (errCodeInfo != null) {
                // prefix selects the rule. 0 matches on errorCode alone; 1 matches errorCode only
                // among entries whose prefix is neither 107 nor 100; any other value requires both
                // prefix and errorCode to match. With entries (100, 5), (107, 5), (3, 5) as
                // (prefix, errorCode), a lookup of code 5 returns the first entry for prefix 0,
                // the third for prefix 1 and the second for prefix 107.
                if (prefix == 0) {
                    if (errCodeInfo.getErrorCode() == errorCode) {
                        break;
                    } else {
                        errCodeInfo = null;
                    }
                } else if (prefix == 1) {
                    if ((errCodeInfo.getPrefix() != 107 && errCodeInfo.getPrefix() != 100)
                            && errCodeInfo.getErrorCode() == errorCode) {
                        break;
                    } else {
                        errCodeInfo = null;
                    }
                } else {
                    if (errCodeInfo.getPrefix() == prefix && errCodeInfo.getErrorCode() == errorCode) {
                        break;
                    } else {
                        errCodeInfo = null;
                    }
                }
            }
        }
        return errCodeInfo;
    }
}
