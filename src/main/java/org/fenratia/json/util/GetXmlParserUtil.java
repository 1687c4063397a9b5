/*
 * Looks up error-code entries read from the errorCode.xml asset with an Android pull parser.
 * getErrorCodeList reuses the shared ErrorCodeModelImpl list and parses the asset only when that
 * list is null or empty. Both getErrorMessage overloads then pass the list to ParserUtil for the
 * search. GetJsonParserUtil uses the same cache, so whichever utility fills it first decides which
 * asset the entries come from.
 */
package org.fenratia.json.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.json.bean.ErrCodeInfo;
import org.fenratia.json.model.IErrorCodeModel;
import org.fenratia.json.model.impl.ErrorCodeModelImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetXmlParserUtil {

    private IErrorCodeModel errorCodeModel;
    private volatile static GetXmlParserUtil instance = null;

    public static GetXmlParserUtil getInstance() {
        if (instance == null) {
            synchronized (GetXmlParserUtil.class) {
                if (instance == null) {
                    instance = new GetXmlParserUtil();
                }
            }
        }
        return instance;
    }

    private GetXmlParserUtil() {
        errorCodeModel = ErrorCodeModelImpl.getInstance();
    }

    private List<ErrCodeInfo> getErrorCodeList(Context context) {
        if (errorCodeModel == null) {
            return null;
        }
        List<ErrCodeInfo> errorCodelist = errorCodeModel.getErrorCodeData();
        // A null or empty result is stored as well, so every later lookup tries the asset again
        // until a non-empty list is cached.
        if (errorCodelist == null || errorCodelist.size() <= 0) {
            errorCodelist = getAllXmlParserData(context);
            errorCodeModel.setErrorCodeData(errorCodelist);
        }
        return errorCodelist;
    }

    public ErrCodeInfo getErrorMessage(Context context, String description) {
        List<ErrCodeInfo> errorCodelist = getErrorCodeList(context);
        ErrCodeInfo errCodeInfo = ParserUtil.getErrorCode(errorCodelist, description);
        return errCodeInfo;
    }

    public ErrCodeInfo getErrorMessage(Context context, int errorCode, int prefix) {
        List<ErrCodeInfo> errorCodelist = getErrorCodeList(context);
        ErrCodeInfo errCodeInfo = ParserUtil.getErrorCode(errorCodelist, errorCode, prefix);
        return errCodeInfo;
    }

    /**
     * 返回xml解析后的所有错误码
     */
    private List<ErrCodeInfo> getAllXmlParserData(Context context) {
        InputStream is = null;
        // Stays null if the asset cannot be opened or setInput fails. Otherwise the first event,
        // START_DOCUMENT, creates the list, so a parse with no errCode elements returns an empty
        // list.
        List<ErrCodeInfo> exampleProjects = null;
        try {
            is = context.getAssets().open("errorCode.xml");

            // 获得pull解析器对象
            XmlPullParser parser = Xml.newPullParser();
            // 指定解析的文件和编码格式
            parser.setInput(is, "UTF-8");

            int eventType = parser.getEventType(); // 获得事件类型
            // Holds the entry being built. It is non-null only between an errCode start tag and
            // its end tag, so field tags outside an errCode element are ignored.
            ErrCodeInfo errorCodeInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // 判断当前事件是否是文档开始事件
                        exampleProjects = new ArrayList<ErrCodeInfo>();
                        break;
                    case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
                        String name = parser.getName(); // 获得解析器当前元素的名称
                        if (!TextUtils.isEmpty(name) && "errCode".equals(name)) { // 如果是获取整个错误码
                            errorCodeInfo = new ErrCodeInfo();

                        }
                        // This also runs for the errCode tag itself, where no field name matches.
                        // nextText reads a child's text and moves the parser to that child's end
                        // tag, so the following next() continues past it.
                        if (errorCodeInfo != null) {
                            if ("accept".equals(name)) {
                                errorCodeInfo.setAccept(parser.nextText());
                            }
                            if ("code".equals(name)) {
                                errorCodeInfo.setCode(parser.nextText());
                            }
                            if ("description".equals(name)) {
                                errorCodeInfo.setDescription(parser.nextText());
                            }
                            if ("errorCode".equals(name)) {
                                // A non-numeric value throws NumberFormatException, which the
                                // generic catch takes. Parsing then stops and the method returns
                                // the entries completed before it.
                                errorCodeInfo.setErrorCode(Integer.parseInt(parser.nextText()));
                            }
                            if ("message".equals(name)) {
                                errorCodeInfo.setMessage(parser.nextText());
                            }
                            if ("prefix".equals(name)) {
                                errorCodeInfo.setPrefix(Integer.parseInt(parser.nextText()));
                            }
                            if ("reason".equals(name)) {
                                errorCodeInfo.setReason(parser.nextText());
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG: // 判断当前事件是否是标签元素结束事件
                        if ("errCode".equals(parser.getName())) { // 判断结束标签元素是否是errCode
                            if (errorCodeInfo != null) {
                                // An entry is added only when its errCode element closes, so a
                                // half-read entry is dropped if parsing stops early.
                                exampleProjects.add(errorCodeInfo);
                                errorCodeInfo = null;
                            }
                        }
                        break;
                }
                eventType = parser.next(); // 进入下一个元素并触发相应事件;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return exampleProjects;
    }

    public void clearData() {
        if (errorCodeModel != null) {
            errorCodeModel.clearModelData();
        }
        errorCodeModel = null;
        // Empties the shared cache and drops this singleton. This object returns null lists
        // afterwards because its model is null, while the next getInstance builds a new utility
        // bound to a fresh model.
        instance = null;
    }
}
