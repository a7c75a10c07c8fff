/*
 * Base for floor models that carry a link and take productID and typeID from it: getIdMap(link)
 * parses the link through Utils into idMap, and the two key getters then read from that map.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.Map;

import dravara.android.TempletShop.utils.Utils;

public class FatherFloor implements Serializable{

    private String link;
    private String KeyProductId;
    private String KeyTypeId;
    private Map<String,String> idMap;

    public FatherFloor(){

    }

    public FatherFloor(String link, String keyProductId, String keyTypeId) {
        this.link = link;
        KeyProductId = keyProductId;
        KeyTypeId = keyTypeId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    //取自getIdMap(link)解析出的map
    public String getKeyProductId() {
        // getIdMap must run first; until then idMap is null and this throws NullPointerException,
        // whatever the constructor stored.
        return idMap.get("productID");
    }

    public void setKeyProductId(String keyProductId) {
        KeyProductId = keyProductId;
    }

    //取自getIdMap(link)解析出的map
    public String getKeyTypeId() {
        return idMap.get("typeID");
    }

    public void setKeyTypeId(String keyTypeId) {
        KeyTypeId = keyTypeId;
    }

    /**
     * @注释：从link中解析typeid/productid，存入map
     */
    public void getIdMap(String link){
        idMap = Utils.findTypeIDorProductID(link);
    }
}
