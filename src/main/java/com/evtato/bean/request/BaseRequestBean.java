/*
 * Base for API request beans. getRequestURI joins the API base URL from Preference with the
 * subclass path, and getParamMap turns the bean's own fields into request parameters by
 * reflection. serializeObject walks the fields gathered by createFieldList, skips static and final
 * ones, and names each parameter after its field. List elements become name[i], and fields of
 * nested objects become name[i].child. The two session id fields declared here are part of every
 * subclass's parameters.
 */
package com.evtato.bean.request;

import com.evtato.bean.BaseBean;
import com.evtato.bean.BeanConst;
import com.evtato.core.Preference;
import com.evtato.util.BLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * リクエストベースBean
 */
public abstract class BaseRequestBean implements BaseBean {

    // RequestMethod
    public enum RequestMethod {
        HTTP_GET,
        HTTP_POST
    }

    // シリアルNo
    private static final long serialVersionUID = -8523320660437203658L;

    // 再生セッションID
    private String page_ssn_c;

    // プレイヤー別セッションID
    private String plyr_ssn_c;

    /**
     * 再生セッションID取得
     */
    public String getPage_ssn_c() {
        return page_ssn_c;
    }

    public void setPage_ssn_c(String page_ssn_c) {
        this.page_ssn_c = page_ssn_c;
    }

    /**
     * プレイヤー別セッションID取得
     */
    public String getPlyr_ssn_c() {
        return plyr_ssn_c;
    }

    public void setPlyr_ssn_c(String pps_ssn_c) {
        this.plyr_ssn_c = pps_ssn_c;
    }

    /**
     * リクエストメソッド取得
     */
    public abstract RequestMethod getRequestMethod();

    /**
     * リクエストURI取得
     */
    public String getRequestURI() {
        String url = null;
        try {
            url = Preference.getApiBaseUrl().toString();
        } catch (MalformedURLException e) {
            BLog.e("BaseRequestBean#getRequestURI", e);
        }
        // The path is appended with no separator, so any slash between the two parts must come
        // from the base URL.
        return url + getRequestPath();
    }

    /**
     * リクエストパス取得
     */
    protected abstract String getRequestPath();

    /**
     * リクエストマップ取得
     */
    public HashMap<String, String> getParamMap() {
        // Parameter names come straight from field names, so renaming a field in any subclass
        // changes what is sent.
        return serializeObject(this, "");
    }

    /**
     * パラメータマップ取得
     * 
     * @param object
     * @param parent
     */
    private HashMap<String, String> serializeObject(Object object, String parent) {

        HashMap<String, String> params = new HashMap<String, String>();

        // Each field is handled in its own try block. A failing field is logged and skipped, while
        // entries already added for it, such as earlier list elements, stay in the map.
        for (Field field : createFieldList(object.getClass())) {

            try {
                // static または final のフィールドは処理しない
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }

                // フィールドの名前を key とする
                String key = field.getName();

                // 非公開フィールドにもアクセスするよう設定
                field.setAccessible(true);

                Object valueObject = field.get(object);

                String value = null;
                // A null field still produces its key, with an empty string as the value.
                if (valueObject == null) {
                    // null の場合は空文字
                    value = "";
                } else if (valueObject instanceof char[]) {
                    // char[] is tested before the array branch so that it is sent as one string
                    // rather than split into elements.
                    value = new String((char[]) valueObject);
                } else if (valueObject instanceof Collection || valueObject.getClass().isArray()) {
                    // Collection または配列の場合は要素の配列を組み立てる

                    Object[] valueList;
                    if (valueObject instanceof Collection) {
                        valueList = ((Collection<?>) valueObject).toArray();
                    } else {
                        valueList = (Object[]) valueObject;
                    }

                    // リスト内の各要素を再帰的にシリアライズ
                    for (int index = 0; index < valueList.length; index++) {
                        // A String element is stored as key[index]; any other element is
                        // serialized recursively with the prefix key[index]. For a field ids
                        // holding ["a","b"], this gives ids[0]=a and ids[1]=b, and because value
                        // stays null no plain ids entry is added.
                        if (valueList[index].getClass() == String.class) {
                            params.put(parent + key + "[" + index + "]", (String) valueList[index]);
                        } else {
                            params.putAll(serializeObject(valueList[index], parent + key + "[" + index + "]."));
                        }
                    }
                } else {
                    // A number equal to INVALID_INT leaves value null and is omitted entirely; any
                    // other object is sent as its toString.
                    if (isValidValue(valueObject)) {
                        // オブジェクトの文字列表現を value として Map に含める
                        value = valueObject.toString();
                    }
                }

                // 値がある場合だけ追加する
                if (value != null) {
                    params.put(parent + key, value);
                }

            } catch (Exception e) {
                BLog.e("BaseRequestBean#serializeObject", e);
            }
        }

        return params;
    }

    /**
     * 有効値か否か
     * 
     * @param valueObject
     */
    private boolean isValidValue(Object valueObject) {
        // Non-numbers are always valid. A number's text is parsed as an int and compared with
        // Integer.MIN_VALUE, so Integer 5 is kept and Integer.MIN_VALUE is dropped.
        return !(valueObject instanceof Number) || Integer.parseInt(valueObject.toString()) != BeanConst.INVALID_INT;
    }

    /**
     * フィールドリスト生成
     * 
     * @param clazz
     */
    private ArrayList<Field> createFieldList(Class<? extends Object> clazz) {

        ArrayList<Field> fieldList = new ArrayList<Field>();

        // The class's own declared fields come first, then those of each superclass in turn.
        for (Field field : clazz.getDeclaredFields()) {
            fieldList.add(field);
        }

        // The walk up the class chain stops at BaseRequestBean, so its session id fields are
        // included, or at Object for other classes such as list elements.
        if (clazz != BaseRequestBean.class && clazz != Object.class) {
            // 親フィールド一覧を取り出す
            fieldList.addAll(createFieldList(clazz.getSuperclass()));
        }

        return fieldList;
    }

}
