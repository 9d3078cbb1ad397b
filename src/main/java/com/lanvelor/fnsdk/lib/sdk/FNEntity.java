/*
 * Maps JSON objects to and from Java objects by reflection. Non-static, non-final, non-private
 * fields are matched to JSON keys ignoring case, and anything without a matching field is kept in
 * two insertion-ordered maps. Reading runs from fromJson into fillField, which converts each value
 * by the field's type: numbers and booleans go through toValue, nested entities recurse, and lists
 * go through toList and the generic-type text helpers. Writing runs from toJson through toJsonVal
 * and toJsonArr, emitting fields first and then the string map and the object map. get and getObj
 * search both maps, exact key first and then ignoring case, and get can also fall back to public
 * fields. Each instance captures its class's declared fields once at construction and reuses them
 * for parsing, copying, serializing and toString.
 */
package com.lanvelor.fnsdk.lib.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FN实体，自定义自动解析json
 * 默认数据存储在声明的属性上
 * 如果没有声明该属性，则存储到map中，子类通过put、get、keys方式获取或取值
 */
public class FNEntity {
    /**
     * Holds values set by put and every JSON key that fromJson could not match to a field; being a
     * LinkedHashMap, keys(), toJson and toString follow insertion order, and a repeated key keeps
     * its first position but takes the last value.
     */
    private final Map<String,String> mMapStr = new LinkedHashMap<String, String>();
    /**
     * Holds values set only through putObj; fromJson never writes here, and toJson converts each
     * non-null value by its runtime class, so a value of a type toJsonVal does not handle reaches
     * json.put as null.
     */
    private final Map<String,Object> mMapObj = new LinkedHashMap<String, Object>();
    /**
     * Declared fields of the concrete runtime class only; fields declared on an intermediate
     * superclass are not included, so JSON keys for them land in mMapStr instead. Private fields
     * are present, but every user of this array skips static, final and private ones.
     */
    private final Field[] FIELDS;

    /**
     * Returns only fields declared directly on cls, including private ones, and an empty array for
     * a null class.
     */
    private static Field[] getFields(Class cls) {
        if(cls!=null)
            return cls.getDeclaredFields();
        return new Field[0];
    }

    public FNEntity(){
        // getClass() here is the concrete subclass, so the field list is computed once per
        // instance for that subclass.
        FIELDS = getFields(getClass());
    }

    /**
     * 将引用保存到 Map<String,String>
     * @param key   字段名称
     * @param value 字段值
     */
    public void put(String key,String value){
        // A null key is ignored; a null value is stored, and an exact-key entry, even a null one,
        // later stops get from falling back to a declared field.
        if(key!=null)
            this.mMapStr.put(key, value);
    }

    /**
     * 将引用保存到 Map<String,Object>
     * @param key   字段名称
     * @param value 字段值
     */
    public void putObj(String key,Object value){
        if(key!=null)
            this.mMapObj.put(key,value);
    }

    /**
     * @return 获取保存的map
     */
    public Map<String,String> map(){
        // Returns the live map, not a copy, so changes by callers show up in get, toJson and
        // toString.
        return mMapStr;
    }

    /**
     * @return 获取保存的Map<Object>
     */
    public Map<String, Object> mapObj() {
        return mMapObj;
    }

    /**
     * @return 获取map中所有的key
     */
    public List<String> keys(){
        List<String> keys = new ArrayList<String>();
        // The key set is copied into a new list, so the caller can change the list without
        // touching the map; keys added only through putObj are not included.
        keys.addAll(mMapStr.keySet());
        return keys;
    }

    /**
     * @return 获取所有obj key
     */
    public List<String> objKeys(){
        List<String> keys = new ArrayList<String>();
        keys.addAll(mMapObj.keySet());
        return keys;
    }

    /**
     * 清空该实体对象
     */
    public void clear(){
        // Only the two maps are emptied; declared fields keep their current values.
        mMapStr.clear();
        mMapObj.clear();
    }

    /**
     * 解析json字符串
     * @param cls 实体类class
     * @param jsonStr json字符串
     * @param <T> 指定类型
     * @return 解析后的实体对象
     */
    public static <T extends FNEntity> T parse(Class<T> cls,String jsonStr) {
        T t = null;
        // A null class returns null; a failing newInstance, for example when there is no
        // accessible no-argument constructor, prints the trace and also returns null.
        if(cls != null){
            try {
                t = cls.newInstance();
                // fromJson(String) catches its own parse errors, so blank or malformed text still
                // yields a new, unfilled instance rather than null.
                t.fromJson(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 额外数据，直接复制引用
     * 属性数据，非私有、非静态、非final直接复制引用
     * @param entity    复制源
     */
    public void copyFrom(FNEntity entity) {
        if(entity==null)
            return;
        // Source entries overwrite same-named entries here, while keys present only in this object
        // are kept, so this is a merge rather than a replacement.
        mMapStr.putAll(entity.mMapStr);
        mMapObj.putAll(entity.mMapObj);

        if(FIELDS!=null){
            // Walks this object's own declared fields; any exception from get or set, for example
            // when the source is of an unrelated class without that field, is swallowed and the
            // field keeps its value.
            for(Field field:FIELDS){
                int modify = field.getModifiers();
                if(Modifier.isStatic(modify)
                        || Modifier.isFinal(modify)
                        || Modifier.isPrivate(modify)){
                    continue;
                }
                try {
                    field.set(this,field.get(entity));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 根据key获取 Map<String,Object>中的值
     * @param key   保存到map时的key
     * @return  保存到map中的值
     */
    public Object getObj(String key){
        if(key == null)
            return null;
        // An exact-key match wins only when its value is non-null; otherwise the lookup falls
        // through to the case-insensitive scan.
        Object ret = mMapObj.get(key);
        if(ret!=null){
            return ret;
        }
        Set<Map.Entry<String, Object>> set = mMapObj.entrySet();
        if(set!=null){
            // Scans in insertion order and returns the first entry equal ignoring case with a
            // non-null value; after putObj("User", u), getObj("user") returns u. If nothing
            // matches, ret is still null.
            for(Map.Entry<String, Object> e:set){
                if(key.equalsIgnoreCase(e.getKey())
                        && e.getValue()!=null){
                    return e.getValue();
                }
            }
        }
        return ret;
    }

    /**
     * 获取字段内容（字符串形式）
     * 1. 添加到map，返回map对应的值
     * 2. 存在【key相同但大小写不一样】，返回map中该key的值
     * 3. 否则如果声明属性，返回属性内容
     * @param key 字段名称，与声明字段名称一致，或与保存map的key一致
     * @return 字段内容（转换成String）
     */
    public String get(String key) {
        if(key == null)
            return null;
        // Step 1 looks up the exact key in the string map; a stored null does not count and the
        // lookup continues.
        String ret = mMapStr.get(key);
        if(ret!=null){
            return ret;
        }
        // Step 2 uses the exact key in the object map, rendered with toString, so putObj("n", 5)
        // makes get("n") return "5".
        Object obj = mMapObj.get(key);
        if(obj!=null){
            return obj.toString();
        }
        Set<Map.Entry<String, String>> set = mMapStr.entrySet();
        if(set!=null){
            // Step 3 stops at the first string-map key equal ignoring case, even if its value is
            // null; in that case step 4 still runs.
            for(Map.Entry<String, String> e:set){
                if(key.equalsIgnoreCase(e.getKey())){
                    ret = e.getValue();
                    break;
                }
            }
        }

        if(ret==null){
            // Step 4 takes the first case-insensitive object-map match with a non-null value.
            Set<Map.Entry<String, Object>> set2 = mMapObj.entrySet();
            if(set2!=null){
                for(Map.Entry<String, Object> e:set2){
                    if(key.equalsIgnoreCase(e.getKey())
                            && e.getValue()!=null){
                        return e.getValue().toString();
                    }
                }
            }
        }

        // Fields are consulted only when neither map holds the exact key at all, so put("age",
        // null) hides a declared age field from get, while put("Age", null) does not.
        if(ret ==null && !mMapStr.containsKey(key) && !mMapObj.containsKey(key)){
            try {
                Field field = null;
                // getField finds public fields only, including inherited ones, unlike the cached
                // declared fields; a missing name throws and leaves field null.
                try { field = getClass().getField(key); } catch (Exception e) { }
                if(field != null){
                    int modify = field.getModifiers();
                    // A static, final or private exact match leaves ret null, and the
                    // case-insensitive scan below is not tried.
                    if(Modifier.isStatic(modify)
                            || Modifier.isFinal(modify)
                            || Modifier.isPrivate(modify)){

                    }else{
                        Object r = field.get(this);
                        if(r!= null) {
                            // A non-null value is turned into text by concatenation, so an int 0
                            // gives "0" and a nested entity gives its toString form.
                            ret = "" + r;
                        }
                    }
                }else{
                    // Without an exact public field, the first eligible public field whose name
                    // equals the key ignoring case is used; a null value there yields null.
                    Field[] fields = getClass().getFields();
                    if(fields!=null && fields.length>0){
                        for(Field f:fields){
                            int modify = f.getModifiers();
                            if(Modifier.isStatic(modify)
                                    || Modifier.isFinal(modify)
                                    || Modifier.isPrivate(modify)){
                                continue;
                            }
                            if(key.equalsIgnoreCase(f.getName())){
                                Object r = f.get(this);
                                if(r!= null) {
                                    ret = "" + r;
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return ret;
    }

    /**
     * 获取字段内容
     * @param key       字段名称
     * @param defVal    默认值
     * @param <T>       指定类型
     * @return          字段内容
     */
    public<T> T get(String key, T defVal)
    {
        // Uses the lookup order of get(String), and only its text result is converted.
        String val = get(key);
        T ret = defVal;
        // Null, empty or whitespace-only text returns defVal untouched.
        if(val!=null &&
                val.trim().length()>0){
            try {

                // The conversion is picked from defVal's runtime type; with a null defVal or a
                // type not listed, every test fails and defVal is returned even when text was
                // found.
                if(defVal instanceof Integer){
                    // Parsing does not trim, so " 12" throws and falls back to defVal, while "12"
                    // with defVal 0 gives 12 and "1.5" gives 0.
                    ret = (T) Integer.valueOf(val);
                }else if(defVal instanceof Boolean){
                    // Any text other than "true" or "1" (ignoring case) gives false rather than
                    // defVal; "yes" with defVal true returns false.
                    ret = (T) Boolean.valueOf("true".equalsIgnoreCase(val) || "1".equalsIgnoreCase(val));
                }else if(defVal instanceof Long){
                    ret = (T) Long.valueOf(val);
                }else if(defVal instanceof Float){
                    ret = (T) Float.valueOf(val);
                }else if(defVal instanceof Double){
                    ret = (T) Double.valueOf(val);
                }else if(defVal instanceof Short){
                    ret = (T) Short.valueOf(val);
                }else if(defVal instanceof Byte){
                    ret = (T) Byte.valueOf(val);
                }else if(defVal instanceof String){
                    ret = (T) val;
                }
            } catch (Exception e) {
                ret = defVal;
            }
        }
        return ret;
    }

    /**
     * 将实体对象转换成json字符串
     * @return  json字符串
     */
    public String toJson(){
        return toJsonObject().toString();
    }

    /**
     * 将实体对象转换成jsonObject
     * @return  json对象
     */
    public JSONObject toJsonObject() {
        return toJson(this, true);
    }

    /**
     * 实体转换成json
     * @param instance  实体
     * @param withNull  是否把 属性值为null的 添加进json
     * @return  json对象
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    private static JSONObject toJson(Object instance,boolean withNull)
    {
        JSONObject json = new JSONObject();

        FNEntity entity = null;
        if(instance instanceof FNEntity){
            entity = (FNEntity) instance;
        }
        Field[] fields = null;
        // The entity's cached fields are used when there are any; for plain objects, or an entity
        // with no declared fields, the declared fields of the runtime class are read.
        if(entity!=null && entity.FIELDS.length>0){
            fields = entity.FIELDS;
        }else{
            fields = instance.getClass().getDeclaredFields();
        }
        if(fields==null || fields.length==0){
            // If the class declares no fields, this falls back to its public fields, which include
            // inherited ones.
            fields = instance.getClass().getFields();
        }
        if(fields!=null){
            for(Field field : fields) {

                int modify = field.getModifiers();
                if(Modifier.isStatic(modify)
                        || Modifier.isFinal(modify)
                        || Modifier.isPrivate(modify)){
                    continue;
                }

                String key = field.getName();
                // Values are converted by the field's declared type; a declared type that
                // toJsonVal does not handle yields null.
                Object obj = toJsonVal(instance, field, withNull);
                // With withNull true, a null is still passed to json.put, which in org.json
                // removes the key rather than writing a JSON null.
                if (obj != null || (withNull)) {
                    try {
                        json.put(key, obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }



        // Map entries are written after the fields, so a map key equal to a field name replaces
        // that field's value in the output.
        if(entity!=null){
            Set<Map.Entry<String, String>> set = entity.map().entrySet();
            if (set != null) {
                for (Map.Entry<String, String> entry : set) {
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Set<Map.Entry<String, Object>> setObj = entity.mapObj().entrySet();
            if (set != null) {
                for (Map.Entry<String, Object> entry : setObj) {
                    try {
                        Object obj = entry.getValue();
                        if(obj!=null){
                            // Object-map values are converted by their runtime class, and null
                            // values are skipped entirely.
                            Object v = toJsonVal(obj, obj.getClass(), withNull);
                            json.put(entry.getKey(), v);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return json;
    }

    /**
     * 根据字段获取值（可能是实体对象，也可能是普通对象，如String、int等）
     * @param instance 实体对象
     * @param field 字段属性
     * @param withNull  是否把 属性值为null的 添加进json
     * @return  该字段内容
     */
    private static Object toJsonVal(Object instance,Field field,boolean withNull)
    {
        Object o = null;
        try {
            // A read failure is printed and treated as a null value.
            o = field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The declared type drives the conversion, so a field declared as Object goes through the
        // Object branch of the overload below.
        Class cls = field.getType();

        return  toJsonVal(o,cls,withNull);
    }

    /**
     * 对象转成Json的格式
     * @param val   需要转换的实体对象、标注对象等
     * @param cls   val的class类型
     * @param withNull  是否把 属性值为null的 添加进json
     * @return  Json中对应的值
     */
    private static Object toJsonVal(Object val,Class cls,boolean withNull)
    {
        Object o = null;
        if(val==null) {
            // 如果为空，默认设置空
            o = null;
        }else{
            // Strings and the five listed primitive types and their wrappers pass through
            // unchanged; other types, such as short, byte, char, Map or arrays, reach the end and
            // return null.
            if(cls==int.class || cls==Integer.class
                    || cls==boolean.class || cls==Boolean.class
                    || cls==float.class || cls==Float.class
                    || cls==double.class || cls==Double.class
                    || cls==long.class || cls==Long.class
                    || cls==String.class
                    ){
                o = val;
            }else{
                if(FNEntity.class.isAssignableFrom(cls)){
                    // A nested entity recurses with the same withNull flag and produces a
                    // JSONObject.
                    o = toJson(val,withNull);
                }else if(List.class.isAssignableFrom(cls)){
                    List list = (List) val;
                    // A list becomes a JSONArray whose entity elements are serialized through
                    // toJsonObject, which always passes withNull as true.
                    o = toJsonArr(list);
                }else if(cls == Object.class){
                    Class c = val.getClass();
                    // A value declared as Object is retried with its runtime class, so an Integer
                    // passes through as-is; a bare Object instance returns null.
                    if(c != Object.class){
                        o = toJsonVal(val,c,withNull);
                    }
                }
            }
        }
        return o;
    }

    /**
     * 将List<?> 转换成jsonArray
     * @param list	需要转换的list
     * @return	jsonArray
     */
    private static Object toJsonArr(List list){
        if(list==null)
        {
            return null;
        }
        JSONArray arr = new JSONArray();
        if(list.size()>0){
            for(Object obj : list){
                // Null elements are dropped, so a three-element list with one null yields a
                // two-element array.
                if(obj == null)
                    continue;
                Class itemClass = obj.getClass();
                Object val = null;
                if(itemClass == String.class ||
                        itemClass == int.class ||itemClass == Integer.class ||
                        itemClass == boolean.class || itemClass == Boolean.class ||
                        itemClass == float.class || itemClass == Float.class ||
                        itemClass == double.class ||itemClass == Double.class ||
                        itemClass == long.class ||itemClass == Long.class
                        ){
                    val = obj;
                }else if(FNEntity.class.isAssignableFrom(itemClass)){
                    val = ((FNEntity)obj).toJsonObject();
                }else{
                    if(List.class.isAssignableFrom(itemClass)){
                        val = toJsonArr((List) obj);
                    }
                }
                // An element type not handled above, such as a Map, leaves val null and still
                // takes a slot here, unlike null elements.
                arr.put(val);
            }
        }
        return arr;
    }

    /**
     * 从json对象中解析参数到实体对象
     * @param jsonStr json字符串
     */
    public void fromJson(String jsonStr) {
        // Null or blank input leaves the object unchanged; nothing is cleared first, so parsing
        // into a used instance merges with its existing values.
        if(jsonStr!=null && jsonStr.trim().length()>0){
            try {
                fromJson(new JSONObject(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从json对象中解析参数到实体对象
     * @param json      需要解析的json
     */
    public void fromJson(JSONObject json)
    {
        fromJson(this,json);
    }

    /**
     * 从json对象中解析参数到实体对象
     * @param instance  需要填充的对象
     * @param json      需要解析的json
     */
    @SuppressWarnings("unchecked")
    public static void fromJson(Object instance,JSONObject json)
    {
        if(instance==null || json == null)
            return;

        FNEntity entity = null;
        if(instance instanceof FNEntity){
            entity = (FNEntity) instance;
        }
        // Each key is handled inside its own try, so a failing key is printed and skipped while
        // the remaining keys are still applied.
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                // Every value is passed on as text; fillField reparses nested objects and arrays
                // from that text.
                String val = json.getString(key);
                boolean hasAddField = false;
                Field[] fields;
                if(entity !=null){
                    fields = entity.FIELDS;
                }else{
                    fields = instance.getClass().getDeclaredFields();
                }
                if(fields!=null){
                    if(fields.length==0){
                        // A class with no declared fields falls back to its public fields.
                        fields = instance.getClass().getFields();
                    }
                    for(Field field: fields){
                        int modify = field.getModifiers();
                        if(Modifier.isStatic(modify)
                                || Modifier.isFinal(modify)
                                || Modifier.isPrivate(modify)){
                            continue;
                        }
                        // Names are compared ignoring case, and the first eligible field in
                        // reflection order wins.
                        if(!field.getName().equalsIgnoreCase(key)) {
                            continue;
                        }
                        hasAddField = true;
                        fillField(instance, field, val);
                        break;
                    }
                }
                // Keys with no eligible field go to an entity's string map and are dropped for
                // plain objects; {"extra":"x"} on an entity without an extra field makes
                // get("extra") return "x".
                if(!hasAddField && entity!=null){
                    entity.put(key, val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    @SuppressWarnings("TryWithIdenticalCatches")
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("[");
        
        Field[] fields = FIELDS;
        // Same field choice as toJson: the cached declared fields, or public fields when none are
        // declared.
        if(fields==null || fields.length==0){
            fields = getClass().getFields();
        }
        if(fields!=null){
            for(Field field: fields){

                int modify = field.getModifiers();
                if(Modifier.isStatic(modify)
                        || Modifier.isFinal(modify)
                        || Modifier.isPrivate(modify)){
                    continue;
                }

                try {
                    // Concatenation turns a null field into the text "null"; a read failure is
                    // printed and that field is left out.
                    String val = "" + field.get(this);
                    sb.append(field.getName());
                    sb.append("=");
                    sb.append(val);
                    sb.append(", ");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // String-map entries come next, then object-map entries rendered through their toString,
        // each followed by ", ".
        Set<Map.Entry<String, String>> set = map().entrySet();
        if(set!=null){
            for(Map.Entry<String, String> entry: set){
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(", ");
            }
        }
        Set<Map.Entry<String, Object>> set2 = mapObj().entrySet();
        if(set!=null){
            for(Map.Entry<String, Object> entry: set2 ){
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(", ");
            }
        }

        // Drops the trailing ", " so the result reads like "[id=3, name=a]"; with nothing appended
        // the length is 1 and the result is "[]".
        if(sb.length()>2 && sb.charAt(sb.length()-2) == ','){
            sb.delete(sb.length()-2,sb.length());
        }

        sb.append("]");
        return sb.toString();
    }

    @SuppressWarnings({"RedundantCast","unchecked","TryWithIdenticalCatches"})
    private static void fillField(Object instance, Field field, String val) {
        // A null value leaves the field untouched rather than clearing it.
        if(val==null || field==null)
            return;

        Object o = val;
        Class<?> cls = field.getType();

        // For an Object field, the target type is the first type argument of the instance class's
        // generic superclass, so a subclass of Base<User> fills the field as a User. If the
        // superclass is not parameterized, the cast fails, the error is ignored and the raw text
        // is stored.
        if(cls == Object.class){
            Type type;
            ParameterizedType pt;
            try {
                type = instance.getClass().getGenericSuperclass();
                pt = (ParameterizedType) type;
                Class argClass = (Class) pt.getActualTypeArguments()[0];//得到泛型里的class类型对象。
                if(argClass!=null){
                    cls = argClass;
                }
            } catch (Throwable e) {
            }
        }

            // Numbers and booleans go through toValue with zero or false defaults, so unparsable
            // text such as "abc" sets 0 instead of keeping the old value.
            if(cls==int.class || cls==Integer.class){
                o = (int) toValue(val, 0);
            }else if(cls==boolean.class || cls==Boolean.class){
                o = (boolean) toValue(val, false);
            }else if(cls==float.class || cls==Float.class){
                o = toValue(val, 0.0F);
            }else if(cls==double.class || cls==Double.class){
                o = (double) toValue(val, 0.0);
            }else if(cls==long.class || cls==Long.class){
                o = (long) toValue(val, 0L);
            }else if(cls==String.class){
                o = val;
            }else if(FNEntity.class.isAssignableFrom(cls)){
                // A fresh nested instance is filled from the text; any failure is printed and null
                // is stored, clearing the field.
                try {
                    o = cls.newInstance();
                    fromJson(o,new JSONObject(val));
                } catch (Exception e) {
                    o = null;
                    e.printStackTrace();
                }
            }else if(List.class.isAssignableFrom(cls)){
                // Lists are rebuilt from the element class and the element type text, so nested
                // generic lists can be resolved; a null result from toList is stored as-is.
                Class itemClass = getListItemClass(field);
                String typeStr = getListItemTypeClassStr(field);
                o = toList(itemClass,val,typeStr);
            }

        // Other declared types keep the raw String, so set fails for a field such as a Date or a
        // short. That failure, or any access failure, stores the text in the entity's string map
        // under the field's own name, not the JSON key.
        try {
            field.setAccessible(true);
            field.set(instance,o);
        } catch (Exception e) {
            if(instance instanceof FNEntity){
                ((FNEntity) instance).put(field.getName(), val);
            }
        }
    }

    /**
     * Returns the text of the field's first generic argument, such as "class com.x.User"; a raw
     * List fails the cast, is printed and yields null.
     */
    private static String getListItemTypeClassStr(Field field)
    {
        String s = null;
        ParameterizedType pt = null;
        try {
            pt = (ParameterizedType) field.getGenericType();
            Type t = pt.getActualTypeArguments()[0];
            s = t.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 获取List字段中元素的class
     * 有的泛型中还带有泛型 如List<List<T>>，此时取外层的class
     */
    @SuppressWarnings("unchecked")
    private static Class getListItemClass(Field field)
    {
        Class c = null;
        ParameterizedType pt = null;
        try {
            pt = (ParameterizedType) field.getGenericType();
            String tStr = pt.getActualTypeArguments()[0].toString();
            // For a nested argument such as List<List<User>>, only the raw class before "<" is
            // loaded; toList resolves the inner part later from the type text.
            if(tStr.contains("<") && tStr.contains(">")){
                String s = tStr.replace("class ","");
                int idx1 = s.indexOf("<");
                String c1 = s.substring(0,idx1);
                String c2 = s.substring(idx1+1,s.length()-1);
                c = Class.forName(c1);
            }else {
                // Only a "class " prefix is removed, so any other form of the text, a wildcard for
                // example, makes Class.forName fail, which is printed and returns null; toList
                // then skips every element.
                c = Class.forName(tStr.replace("class ", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return c;
    }

    /**
     * Reads the first type argument of listClass's generic superclass; a non-parameterized
     * superclass or a non-Class argument fails the cast, is printed and yields null.
     */
    @SuppressWarnings("unchecked")
    private static Class getListItemClass(Class listClass)
    {
        Class c = null;
        Type genType;
        ParameterizedType pt = null;
        try {
            genType = listClass.getGenericSuperclass();
            pt = (ParameterizedType) genType;
            c = (Class) pt.getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }
    /**
     * 获取泛型中的泛型
     * @param typeStr 泛型的string格式
     * @return  尖括号内的类型字符串
     */
    private static String getTypeType(String typeStr){
        String s = null;
        if(typeStr!=null){
            try {
                // 有的泛型中还带有泛型 如List<List<T>>
                String s1 = typeStr.replace("class ","");
                // Takes the text between the first "<" and the last character, which assumes a
                // closing ">": "java.util.List<java.util.List<x.User>>" gives
                // "java.util.List<x.User>". Text without "<" makes substring throw, which is
                // printed and returns null.
                int idx1 = s1.indexOf("<");
                String c1 = s1.substring(0,idx1);
                String c2 = s1.substring(idx1+1,s1.length()-1);
                s = c2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    private static Class getTypeClass(String typeStr){
        if(typeStr!=null){
            try {
                // Loads the class named before the first "<" after dropping "class ", so
                // "java.util.List<java.lang.Integer>" loads java.util.List; failures print and
                // return null.
                return Class.forName(typeStr.replace("class ","").split("<")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * String转换成List
     * @param itemClass list中的类型
     * @param val   String格式的数据
     * @param typeStr 泛型的string格式
     * @return  List
     */
    private static List toList(Class itemClass,String val,String typeStr){
        try {
            List list = new ArrayList();
            // The list is built from a freshly parsed array; text that does not parse is printed
            // and the method returns null.
            JSONArray arr = new JSONArray(val);

            for(int i=0;i<arr.length();i++) {
                // A null element class skips every element, giving an empty list rather than null.
                if (itemClass == null)
                    continue;
                Object v = null;
                if (itemClass == String.class) {
                    v = arr.getString(i);
                } else if ( itemClass == int.class || itemClass == Integer.class) {
                    // Numeric and boolean elements are parsed from their text with zero or false
                    // defaults, so a bad element still adds 0 or false.
                    v = toValue(arr.getString(i), 0);
                } else if (itemClass == boolean.class || itemClass == Boolean.class) {
                    v = toValue(arr.getString(i), false);
                } else if (itemClass == float.class || itemClass == Float.class) {
                    v = toValue(arr.getString(i), 0.0F);
                } else if (itemClass == double.class || itemClass == Double.class) {
                    v = toValue(arr.getString(i), 0.0);
                } else if (itemClass == long.class || itemClass == Long.class) {
                    v = (long) toValue(arr.getString(i), 0L);
                } else if (FNEntity.class.isAssignableFrom(itemClass)) {
                    // An entity element that is not a JSON object throws outside any inner try,
                    // which aborts the whole list and returns null.
                    v = itemClass.newInstance();
                    fromJson(v, arr.getJSONObject(i));
                } else if(List.class.isAssignableFrom(itemClass)){
                    // For type text "java.util.List<java.lang.Integer>", getTypeClass confirms
                    // java.util.List, getTypeType gives "java.lang.Integer", and the inner array
                    // is converted recursively with Integer elements; if the check fails, v stays
                    // null.
                    Class ic = getTypeClass(typeStr);
                    if(ic!=null && List.class.isAssignableFrom(ic)){
                        JSONArray arr2 = arr.getJSONArray(i);
                        v = toList(getTypeClass(getTypeType(typeStr)), arr2.toString(), getTypeType(typeStr));
                    }
                }else{
                    try {
                        // Any other element class is instantiated and filled from the JSON object;
                        // a failure is printed, leaving v null if construction failed or an
                        // unfilled instance if reading the object failed.
                        v = itemClass.newInstance();
                        fromJson(v, arr.getJSONObject(i));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // v is added even when null, so list positions line up with the JSON array.
                list.add(v);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts str by the runtime type of defVal, which boxing makes a wrapper: toValue("12", 0)
     * gives 12, toValue("1.5", 0) gives 0 and toValue("1", false) gives true. A null defVal throws
     * inside the try and null is returned; an unlisted type returns defVal unchanged.
     */
    @SuppressWarnings({"unchecked","TryWithIdenticalCatches"})
    public static<T> T toValue(String str,T defVal){
        try {
            Class cls = defVal.getClass();
            if(cls == int.class || cls == Integer.class){
                defVal = (T) Integer.valueOf(str);
            }else if(cls == boolean.class || cls == Boolean.class){
                defVal = (T) Boolean.valueOf("true".equalsIgnoreCase(str) || "1".equalsIgnoreCase(str));
            }else if(cls == float.class || cls == Float.class){
                defVal = (T) Float.valueOf(str);
            }else if(cls == long.class || cls == Long.class){
                defVal = (T) Long.valueOf(str);
            }else if(cls == double.class || cls == Double.class){
                defVal = (T) Double.valueOf(str);
            }
            return defVal;
        } catch (Exception e) {
        }
        return defVal;
    }
}
