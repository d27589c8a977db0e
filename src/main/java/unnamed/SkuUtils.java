/*
 * Converts SKU data between JSON strings and beans, using fastjson for parsing and org.json for
 * output. parseSkuList splits each SKU's pv property list into three de-duplicated columns.
 * toSkuItems, combineTwo and combineThree turn column lists into SkuItemBean rows, one per value
 * or per combination. toSkuJson writes such rows back into a JSON array string, and parseSkuItems
 * reads a JSON string back into beans.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tongcheng.takeout.bean.SkuItemBean;
import com.taobao.tongcheng.takeout.datalogic.SkuContainer;
import com.taobao.tongcheng.takeout.datalogic.SkuOutput;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuUtils {
    public static final Long SKU_CONFIG_ID = 54879889L;

    /**
     * 判读是否是合法 Json
     */
    public static boolean isValidSkuJson(String skuStr) {
        // Valid means non-empty text that fastjson parses into at least one SkuOutput. An empty
        // array, a parse error or any other exception, including one raised by a null result,
        // returns false.
        if (!TextUtils.isEmpty(skuStr)) {
            try {
                List<SkuOutput> list = JSON.parseArray(skuStr.trim(), SkuOutput.class);
                if (list.isEmpty() || list.size() <= 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * 解析 SKU 列表
     */
    public static LinkedList<SkuColumn> parseSkuList(String skuData) {
        // There is no empty check here, so null or malformed skuData throws instead of returning
        // empty columns.
        List<SkuOutput> list = JSON.parseArray(skuData, SkuOutput.class);
        LinkedList<SkuColumn> skuList = new LinkedList<SkuColumn>();
        ArrayList<SkuContainer> firstSkuList = new ArrayList<SkuContainer>();
        ArrayList<SkuContainer> secondSkuList = new ArrayList<SkuContainer>();
        ArrayList<SkuContainer> thirdSkuList = new ArrayList<SkuContainer>();
        // Three columns are always returned, even when empty, so callers can read positions 0 to 2
        // without bounds checks.
        SkuColumn firstBean = new SkuColumn(0, firstSkuList);
        SkuColumn secondBean = new SkuColumn(1, secondSkuList);
        SkuColumn thirdBean = new SkuColumn(2, thirdSkuList);
        skuList.add(firstBean);
        skuList.add(secondBean);
        skuList.add(thirdBean);
        if (!list.isEmpty() && list.size() > 0) {
            for (SkuOutput output : list) {
                List<SkuContainer> containerList = JSON.parseArray(output.getPv(), SkuContainer.class);
                if (containerList != null && !containerList.isEmpty() && containerList.size() > 0) {
                    // The i-th pv entry of every SKU goes into column i, and entries past the
                    // third are dropped. For example, SKUs [size:L, color:red] and [size:M,
                    // color:red] give column 0 {size:L, size:M} and column 1 {color:red}.
                    for (int i = 0; i < containerList.size(); i++) {
                        // A fresh container copies only pText and vText, so pid and vid from the
                        // input do not reach the columns.
                        SkuContainer skuCon = new SkuContainer();
                        skuCon.setPText(containerList.get(i).getPText());
                        skuCon.setVText(containerList.get(i).getVText());
                        if (i == 0) {
                            if (!containsSku(firstSkuList, skuCon)) {
                                firstSkuList.add(skuCon);
                            }
                        } else if (i == 1) {
                            if (!containsSku(secondSkuList, skuCon)) {
                                secondSkuList.add(skuCon);
                            }
                        } else if (i == 2) {
                            if (!containsSku(thirdSkuList, skuCon)) {
                                thirdSkuList.add(skuCon);
                            }
                        }
                    }
                }
            }
        }
        return skuList;
    }

    /**
     * Two containers are equal when both pText and vText match, not by object identity. An empty
     * list or a null container gives false.
     */
    private static boolean containsSku(ArrayList<SkuContainer> containers, SkuContainer container) {
        boolean isContain = false;
        if (containers != null && !containers.isEmpty() && containers.size() > 0 && container != null) {
            for (SkuContainer con : containers) {
                if (con.getPText().equals(container.getPText()) && con.getVText().equals(container.getVText())) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    /**
     * Only vText is compared, so equal values under different properties still count as a match.
     * Null inputs or an empty list give false.
     */
    public static boolean containsVText(ArrayList<SkuContainer> containers, String vText) {
        boolean isContain = false;
        if (containers != null && !containers.isEmpty() && containers.size() > 0 && vText != null) {
            for (SkuContainer con : containers) {
                if (vText.equals(con.getVText())) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns a JSON array string with one
     * object per bean, in list order.
     */
    public static String toSkuJson(ArrayList<SkuItemBean> skuItemBeanList) {
        if (skuItemBeanList != null && !skuItemBeanList.isEmpty()) {
            JSONArray array = new JSONArray();
            for (SkuItemBean sku : skuItemBeanList) {
                JSONObject jsonItem = new JSONObject();

                try {
                    jsonItem.put("price", sku.getPrice());
                    jsonItem.put("quantity", sku.getQuantity());
                    if (!TextUtils.isEmpty(sku.getSkuId())) {
                        jsonItem.put("skuId", sku.getSkuId());
                    }
                } catch (JSONException e) {
                    // A JSON error is printed and skipped, so the object is still added with
                    // whatever keys were put before the failure.
                    e.printStackTrace();
                }

                JSONArray pvArray = new JSONArray();
                if (sku.getSkuList() != null && sku.getSkuList().size() > 0) {
                    for (SkuContainer con : sku.getSkuList()) {
                        JSONObject object = new JSONObject();

                        try {
                            object.put("pText", con.getPText());
                            object.put("vText", con.getVText());

                            // pid and vid are written only when both are positive; otherwise the
                            // property goes out by its text alone.
                            if (con.getPid() > 0 && con.getVid() > 0) {
                                object.put("pid", con.getPid());
                                object.put("vid", con.getVid());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pvArray.put(object);
                    }
                }

                // A SKU without properties gets no pv key at all rather than an empty array.
                if (pvArray != null && pvArray.length() > 0) {
                    try {
                        jsonItem.put("pv", pvArray);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                array.put(jsonItem);
            }

            return array.toString();
        }
        return null;
    }

    /**
     * 解析 SKU 条目列表
     */
    public static ArrayList<SkuItemBean> parseSkuItems(String skuData) {
        // Null or empty input returns null, while a valid empty JSON array returns an empty list.
        if (!TextUtils.isEmpty(skuData)) {
            List<SkuOutput> outputList = JSON.parseArray(skuData, SkuOutput.class);
            ArrayList<SkuItemBean> skuItemBeanList = new ArrayList<SkuItemBean>();
            if (!outputList.isEmpty() && outputList.size() > 0) {
                for (SkuOutput output : outputList) {
                    // pv is itself a JSON string, so it is parsed a second time into the bean's
                    // property list.
                    List<SkuContainer> skuConList = JSON.parseArray(output.getPv(), SkuContainer.class);
                    SkuItemBean bean = new SkuItemBean();
                    bean.setOutSkuId(output.getOutSkuId());
                    bean.setSkuId(output.getSkuId());
                    bean.setPrice(output.getPrice());
                    bean.setQuantity(output.getQuantity());
                    bean.setSkuList(skuConList);
                    skuItemBeanList.add(bean);
                }
            }
            return skuItemBeanList;
        }
        return null;
    }

    /**
     * 作为 单个，单独处理
     */
    public static ArrayList<SkuItemBean> toSkuItems(ArrayList<SkuContainer> containerList) {
        // Builds one bean per container for single-column SKUs, leaving price, quantity and ids
        // unset. Null or empty input returns null.
        if (containerList != null && !containerList.isEmpty()) {
            ArrayList<SkuItemBean> beanList = new ArrayList<SkuItemBean>();
            for (SkuContainer sku : containerList) {
                SkuItemBean bean = new SkuItemBean();
                List<SkuContainer> conList = new ArrayList<SkuContainer>();
                conList.add(sku);
                bean.setSkuList(conList);
                beanList.add(bean);
            }
            return beanList;
        }
        return null;
    }

    /**
     * 合并两个列表
     */
    public static ArrayList<SkuItemBean> combineTwo(ArrayList<SkuContainer> firstList, ArrayList<SkuContainer> secondList) {
        // Builds the cartesian product with the first list outermost. For example, 2 and 3
        // containers give 6 beans: [a1,b1], [a1,b2], [a1,b3], [a2,b1] and so on. Beans share the
        // same container objects, and null or empty input on either side returns null.
        if (firstList != null && secondList != null && !firstList.isEmpty() && !secondList.isEmpty()) {
            ArrayList<SkuItemBean> beanList = new ArrayList<SkuItemBean>();
            for (SkuContainer firstSku : firstList) {
                for (SkuContainer secondSku : secondList) {
                    SkuItemBean bean = new SkuItemBean();
                    List<SkuContainer> conList = new ArrayList<SkuContainer>();
                    conList.add(firstSku);
                    conList.add(secondSku);
                    bean.setSkuList(conList);
                    beanList.add(bean);
                }
            }
            return beanList;
        }
        return null;
    }

    /**
     * 合并三个列表
     */
    public static ArrayList<SkuItemBean> combineThree(ArrayList<SkuContainer> firstList, ArrayList<SkuContainer> secondList, ArrayList<SkuContainer> thirdList) {
        // Same product over three lists with the third varying fastest. For example, sizes 2, 2
        // and 3 give 12 beans. Any null or empty list returns null.
        if (firstList != null && secondList != null && thirdList != null && !firstList.isEmpty() && !secondList.isEmpty() && !thirdList.isEmpty()) {
            ArrayList<SkuItemBean> beanList = new ArrayList<SkuItemBean>();
            for (SkuContainer firstSku : firstList) {
                for (SkuContainer secondSku : secondList) {
                    for (SkuContainer thirdSku : thirdList) {
                        SkuItemBean bean = new SkuItemBean();
                        List<SkuContainer> conList = new ArrayList<SkuContainer>();
                        conList.add(firstSku);
                        conList.add(secondSku);
                        conList.add(thirdSku);
                        bean.setSkuList(conList);
                        beanList.add(bean);
                    }
                }
            }
            return beanList;
        }
        return null;
    }
}
