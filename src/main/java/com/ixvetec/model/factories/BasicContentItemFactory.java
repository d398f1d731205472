/*
 * Builds a BasicContentItem from one JSON object. Each known key is copied only when it is present
 * and not JSON null. The id and the time each come from the first of several alternative keys. The
 * "type" key decides whether an item is returned: it must be one of three known strings, otherwise
 * the result is null, as it is for a null input.
 */
package com.ixvetec.model.factories;

import com.ixvetec.model.beans.BasicContentItem;

import org.json.JSONObject;

public class BasicContentItemFactory implements ModelFactory<BasicContentItem>
{

    /**
     * JSON keys read by create. Each is tested with isNull first, so a missing key and an explicit
     * JSON null are both skipped and leave that field of the item unset.
     */
    private static final String AVATARURL_JSON_FIELD = "avatarurl";
    private static final String BLOGID_JSON_FIELD = "blogid";
    private static final String ID_JSON_FIELD = "id";
    private static final String LASTPOSTTIME_JSON_FIELD = "lastposttime";
    private static final String NODEID_JSON_FIELD = "nodeid";
    private static final String PUBLISHTIME_JSON_FIELD = "publishtime";
    private static final String REPLYCOUNT_JSON_FIELD = "replycount";
    private static final String TITLE_JSON_FIELD = "title";
    private static final String TYPE_ARTICLE_VALUE = "article";
    private static final String TYPE_BLOG_VALUE = "blog";
    private static final String TYPE_JSON_FIELD = "type";
    private static final String TYPE_THREAD_VALUE = "thread";
    private static final String USERID_JSON_FIELD = "userid";
    private static final String USERNAME_JSON_FIELD = "username";
    private static final String VIEWCOUNT_JSON_FIELD = "viewcount";
    /**
     * Single shared instance returned by getFactory. create uses only locals and static constants,
     * so this one instance can serve every caller.
     */
    private static BasicContentItemFactory factory = new BasicContentItemFactory(); 

    public static BasicContentItemFactory getFactory()
    {
        return factory;    
    }

    @Override
    public BasicContentItem create(JSONObject jsonObject)
    {
        BasicContentItem item = null;
    
        if (jsonObject != null)
        {
            item = new BasicContentItem();
            
            if(!jsonObject.isNull(AVATARURL_JSON_FIELD))
            {
                item.setAvatarurl(jsonObject.optString(AVATARURL_JSON_FIELD));
            }
            
            // The id comes from the first present key in the order id, nodeid, blogid. For
            // {"nodeid":"7","blogid":"9"} the id is "7". If none of the three is present, the id
            // stays unset.
            if(!jsonObject.isNull(ID_JSON_FIELD))
            {
                item.setId(jsonObject.optString(ID_JSON_FIELD));
            }
            else if(!jsonObject.isNull(NODEID_JSON_FIELD))
            {
                item.setId(jsonObject.optString(NODEID_JSON_FIELD));
            }
            else if(!jsonObject.isNull(BLOGID_JSON_FIELD))
            {
                item.setId(jsonObject.optString(BLOGID_JSON_FIELD));
            }
            
            // lastposttime wins over publishtime. The value is read as a long and passed through
            // JsonUtil.optDate before being stored as the item's time.
            if(!jsonObject.isNull(LASTPOSTTIME_JSON_FIELD))
            {
                item.setTime(JsonUtil.optDate(jsonObject.optLong(LASTPOSTTIME_JSON_FIELD)));
            }
            else if(!jsonObject.isNull(PUBLISHTIME_JSON_FIELD))
            {
                item.setTime(JsonUtil.optDate(jsonObject.optLong(PUBLISHTIME_JSON_FIELD)));
            }
            
            if(!jsonObject.isNull(REPLYCOUNT_JSON_FIELD))
            {
                // optInt yields 0 when the value is not numeric, so a non-numeric reply count
                // becomes 0 rather than being skipped.
                item.setReplycount(jsonObject.optInt(REPLYCOUNT_JSON_FIELD));
            }
            
            if(!jsonObject.isNull(TITLE_JSON_FIELD))
            {
                item.setTitle(jsonObject.optString(TITLE_JSON_FIELD));
            }
            
            // A missing or null type sends control to the else branch, which discards the item
            // even though earlier fields were already filled.
            if(!jsonObject.isNull(TYPE_JSON_FIELD))
            {
                String typeValue = jsonObject.optString(TYPE_JSON_FIELD);
                //type can be “thread”, “blog” or “article”; anything else is rejected
                if(TYPE_THREAD_VALUE.equals(typeValue))
                {
                    // Numeric type codes are thread 1, blog 2 and article 3. For example,
                    // {"type":"blog"} sets type 2.
                    item.setType(1);
                }
                else if(TYPE_BLOG_VALUE.equals(typeValue))
                {
                    item.setType(2);
                }
                else if(TYPE_ARTICLE_VALUE.equals(typeValue))
                {
                    item.setType(3);
                }
                else
                {
                    // Returning here drops the partly built item. Callers therefore get null for a
                    // null input, a missing type and an unknown type alike.
                    return null;
                }
                
                // User and view-count fields are copied only after the type has been accepted.
                if(!jsonObject.isNull(USERID_JSON_FIELD))
                {
                    item.setUserid(jsonObject.optString(USERID_JSON_FIELD));
                }
                if(!jsonObject.isNull(USERNAME_JSON_FIELD))
                {
                    item.setUsername(jsonObject.optString(USERNAME_JSON_FIELD));
                }
            
                if(!jsonObject.isNull(VIEWCOUNT_JSON_FIELD))
                {
                    item.setViewcount(jsonObject.optInt(VIEWCOUNT_JSON_FIELD));
                }
            }
            else
            {
                //ignore all items we do not know how to process
                item = null;
            }
        }

        return item;
    }

}
